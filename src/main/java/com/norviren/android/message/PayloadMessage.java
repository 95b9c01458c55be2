/*
 * Handles a message carrying an encrypted JSON payload and hands it to a notification or deep-link
 * processor. The constructor copies the cipher text and the key out of the inherited msgData.
 * onMessageReceived then runs an enable and permission gate, decrypts with decryptPayload, and
 * picks a processor by the payload's type field. Keys, log texts and type values are taken by
 * index from the strings table, which initializeStrings builds with decode when the class loads.
 */
package com.norviren.android.message;

import android.content.Context;
import android.text.TextUtils;

import com.norviren.android.CipherUtils;
import com.norviren.android.Norviren;
import com.norviren.android.NorvirenLogger;

import java.util.Map;

import org.json.JSONObject;

final class PayloadMessage
extends GenericMessage {
    private static final String[] strings = PayloadMessage.initializeStrings();
    private String encryptedData;
    private String secretKey;

    public PayloadMessage(Context context, Map<String, String> map) {
        super(context, map);
        // Missing keys leave both fields empty, which decryptPayload treats as nothing to decrypt
        // and answers with null.
        this.encryptedData = this.msgData.optString(strings[0], "");
        this.secretKey = this.msgData.optString(strings[3], "");
    }

    private JSONObject decryptPayload(String data, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // The decrypted bytes become a String in the platform default charset before JSON
            // parsing. A wrong key, bad Base64 or non-JSON text all end in the catch and yield
            // null.
            return new JSONObject(new String(CipherUtils.decryptBase64(data, key.replace("", ""))));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Splits two packed literals into segments; the character after each segment holds the next segment's length
    private static String[] initializeStrings() {
        String[] result = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 2;
        int start = 0;
        boolean secondPart = false;
        while (true) {
            // count continues across both literals, so their segments together must fit the
            // seven-slot array.
            result[count++] = decode(packed.substring(start, start + segmentLength));
            int end = start + segmentLength;
            if (end < packedLength) {
                segmentLength = packed.charAt(end);
                start = end + 1;
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = packed.length();
                segmentLength = 6;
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
            // Seven keys cycle by index modulo 7, so index 7 reuses 43. Applying the method twice
            // restores the input.
            switch (index % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 62;
                    break;
                case 4:
                    key = 4;
                    break;
                case 5:
                    key = 68;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (length > index);
        return new String(chars).intern();
    }

    @Override
    public void onMessageReceived() {
        int mode = PayloadProcessor.mode;
        boolean enabled = this.isEnabled();
        // In mode 0 a disabled instance stops here with a logged error, and the permission check
        // below runs only if needValidateMessage returns true. In other modes the isEnabled result
        // alone decides whether that check runs.
        if (mode == 0) {
            if (!enabled) {
                NorvirenLogger.error(strings[4]);
                return;
            }
            enabled = this.needValidateMessage();
        }
        // The permission gate comes before decryption, so a blocked message is never decrypted.
        if (enabled && Norviren.getInstance().checkContextPermissions()) {
            NorvirenLogger.error(strings[1]);
            return;
        }
        JSONObject payload = this.decryptPayload(this.encryptedData, this.secretKey);
        // Only mode 0 stops on a null payload.
        if (mode == 0 && payload == null) {
            return;
        }
        String type = payload.optString(strings[6], "");
        boolean matches = TextUtils.isEmpty(type);
        if (mode == 0) {
            if (matches) {
                return;
            }
            // The notification type is tested before the deep-link type. In mode 0 a type matching
            // neither is dropped without logging.
            matches = TextUtils.equals(type, strings[5]);
            if (matches) {
                new NotificationPayloadProcessor(this.context, payload).process();
                return;
            }
            matches = TextUtils.equals(type, strings[2]);
        }
        // Outside mode 0, matches still holds isEmpty(type), so the deep-link processor runs
        // exactly when the type is empty.
        if (matches) {
            new DeepLinkPayloadProcessor(this.context, payload).process();
        }
    }
}
