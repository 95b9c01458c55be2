package com.norviren.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUtilsTest {

    @Test
    public void mergeKeepsEveryKeyAndLaterObjectsWinWithoutTouchingTheParts() throws Exception {
        JSONObject device = new JSONObject().put("id", "device").put("model", "m1");
        JSONObject referrer = new JSONObject().put("id", "referrer").put("utm_source", "ads");

        JSONObject merged = DataUtils.merge(device, referrer);

        assertEquals(3, merged.length());
        assertEquals("referrer", merged.getString("id"));
        assertEquals("m1", merged.getString("model"));
        assertEquals("ads", merged.getString("utm_source"));
        assertEquals("device", device.getString("id"));
        assertEquals(2, device.length());
    }

    @Test
    public void jsonArrayToSetKeepsEachValueOnceAsText() {
        JSONArray array = new JSONArray(Arrays.asList("news", "sports", "news", 7));

        assertEquals(new HashSet<>(Arrays.asList("news", "sports", "7")), DataUtils.jsonArrayToSet(array));
    }

    @Test
    public void json2ByteArrGivesUtf8TextThatParsesBack() throws Exception {
        JSONObject object = new JSONObject().put("title", "Grüße ✓");

        byte[] bytes = DataUtils.json2ByteArr(object);

        assertEquals("Grüße ✓", new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getString("title"));
    }

    @Test
    public void isUrlTakesOnlyWebAddressesWithAHost() {
        assertTrue(DataUtils.isUrl("https://cdn.example.com/icon.png"));
        assertTrue(DataUtils.isUrl("HTTP://example.com"));
        assertFalse(DataUtils.isUrl(null));
        assertFalse(DataUtils.isUrl(""));
        assertFalse(DataUtils.isUrl("com.example.game.MainActivity"));
        assertFalse(DataUtils.isUrl("market://details?id=com.example.game"));
        assertFalse(DataUtils.isUrl("http://"));
    }
}
