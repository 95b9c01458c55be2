/*
 * Turns an incoming message into a request to start MeasurementService. onMessageReceived pulls a
 * JSON string out of the inherited msgData and reads a type and an optional integer from it. If
 * the message qualifies, it starts the service with that integer packed in a Bundle. Every key,
 * log text and the intent action come by index from the strings table, which initializeStrings
 * fills with decode once when the class loads.
 */
package com.norviren.android.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norviren.android.NorvirenLogger;
import com.norviren.android.service.MeasurementService;

import java.util.Map;

import org.json.JSONObject;

final class MeasurementMessage
extends GenericMessage {
    /**
     * Filled once at class load and read by fixed index throughout, so the order of segments in
     * the packed literals fixes what each index means.
     */
    private static final String[] strings = MeasurementMessage.initializeStrings();
    private final String keyName;

    public MeasurementMessage(Context context, Map<String, String> map) {
        super(context, map);
        this.keyName = strings[3];
    }

    // Splits two packed literals into segments; the character after each segment holds the next segment's length
    private static String[] initializeStrings() {
        String[] result = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 16;
        int start = 0;
        boolean secondPart = false;
        while (true) {
            // count keeps running across both literals, so together they must yield no more
            // segments than the array's nine slots.
            result[count++] = decode(packed.substring(start, start + segmentLength));
            int end = start + segmentLength;
            if (end < packedLength) {
                segmentLength = packed.charAt(end);
                start = end + 1;
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = packed.length();
                segmentLength = 12;
                start = 0;
            } else {
                return result;
            }
        }
    }

    // XOR-decodes one obfuscated segment
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            // The key repeats every seven characters: indexes 0 and 7 use 35, indexes 1 and 8 use
            // 89, and so on. Because XOR is its own inverse, running the result through this
            // method again gives back the input.
            switch (index % 7) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 3;
                    break;
                case 5:
                    key = 48;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (length > index);
        // intern makes equal results share one instance across the JVM.
        return new String(chars).intern();
    }

    @Override
    public void onMessageReceived() {
        int pollInterval = 0;
        // A missing key or an empty value ends the method before any JSON parsing.
        String data = this.msgData.optString(strings[6], "");
        int mode = PayloadProcessor.mode;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            String type = object.optString(strings[2], "");
            boolean matches = object.has(strings[1]);
            // The type is checked only when PayloadProcessor.mode is 0. In any other mode the
            // message qualifies just by holding the strings[1] key, and pollInterval stays 0 even
            // if that key has a value.
            if (mode == 0) {
                if (matches) {
                    // A value of 30 is passed on as 30. A non-numeric value makes getInt throw,
                    // which lands in the catch below, so the service is not started.
                    pollInterval = object.getInt(strings[1]);
                }
                if (TextUtils.isEmpty(type)) {
                    NorvirenLogger.error(strings[0]);
                    return;
                }
                // A present but unequal type ends the method silently, unlike an empty type, which
                // is logged as an error.
                matches = TextUtils.equals(type, strings[8]);
            }
            if (!matches) {
                return;
            }
            NorvirenLogger.info(strings[5]);
            Bundle bundle = new Bundle();
            // The service receives the value under the same key it was read from.
            bundle.putInt(strings[1], pollInterval);
            Intent intent = new Intent();
            intent.setAction(strings[7]);
            intent.setClass(this.context, MeasurementService.class);
            intent.putExtras(bundle);
            this.context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
