package com.norviren.android.util;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataUtils {

    private DataUtils() {
    }

    public static Set<String> jsonArrayToSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    public static byte[] json2ByteArr(JSONObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Merges the objects into a new one; a key of a later object replaces the same key of an earlier one
     *
     * @param objects the objects to merge
     * @return the merged object
     * @throws JSONException when a value can't be put
     */
    public static JSONObject merge(JSONObject... objects) throws JSONException {
        JSONObject merged = new JSONObject();
        for (JSONObject object : objects) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, object.get(key));
            }
        }
        return merged;
    }

    /**
     * Identifies a web address: an http or https scheme and a host
     *
     * @param value the text to check
     * @return true if it is a web address
     */
    public static boolean isUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
