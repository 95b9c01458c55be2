/*
 * Writes Android log messages, using tags and message fragments from a string table that the
 * static initializer builds once. Every method logs only while Norviren.enableLogging is set.
 * error(String, Throwable), info and warn also stay silent while NorvirenProperties.debugEnabled
 * is true. printANError joins an ANError's code, body and detail into one line and passes it to
 * info, so the same checks apply to it.
 */
package com.norviren.android;

import android.util.Log;

import com.androidnetworking.error.ANError;

public final class NorvirenLogger {
    public static boolean loggingEnabled;
    /**
     * Filled once by the static block below with seven entries. Most calls use index 3 as the tag,
     * and error with a Throwable uses index 0.
     */
    private static final String[] strings;

    static {
        // Decodes the obfuscated string table: length-prefixed chunks, each XOR-ed with a rotating key
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\f';
        int offset = -1;
        boolean lastPart = false;
        // Each pass XORs one chunk, then reads the next chunk's length from the character right
        // after it. When the current input runs out, the loop switches once to a second input and
        // stops after that input is used up.
        while (true) {
            int start = offset + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                // The key depends only on the position within the chunk modulo 7, so the
                // seven-value cycle starts over at index 0 for each chunk.
                switch (i % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 116;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 116;
                        break;
                    case 4:
                        key = 22;
                        break;
                    case 5:
                        key = 52;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            } while (++i < chars.length);
            // Entries are stored in the order they are decoded, so the total number of chunks
            // across both inputs has to fit the seven slots.
            decoded[count++] = new String(chars).intern();
            offset = start + chunkLength;
            if (offset < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\f';
            offset = -1;
        }
        strings = decoded;
    }

    /**
     * Unlike the other levels, this overload ignores debugEnabled and checks only
     * Norviren.enableLogging.
     */
    public static void error(String message) {
        if (Norviren.enableLogging) Log.e(strings[3], message);
    }

    public static void error(String message, Throwable t) {
        boolean debug = NorvirenProperties.debugEnabled;

        if (!debug && Norviren.enableLogging) Log.e(strings[0], message, t);
    }

    public static void info(String message) {
        boolean debug = NorvirenProperties.debugEnabled;

        if (!debug && Norviren.enableLogging) Log.i(strings[3], message);
    }

    public static void printANError(ANError anError) {
        if (Norviren.enableLogging) {
            // The fragments and values alternate: strings[6], strings[5], the code, strings[1],
            // the body, strings[2], the detail, then strings[4]. Routing through info means the
            // line is also dropped while debugEnabled is true.
            info(strings[6] + strings[5] + anError.getErrorCode() + strings[1] + anError.getErrorBody() + strings[2] + anError.getErrorDetail() + strings[4]);
        }

    }

    public static void warn(String message) {
        boolean debug = NorvirenProperties.debugEnabled;

        if (!debug && Norviren.enableLogging) Log.w(strings[3], message);
    }
}
