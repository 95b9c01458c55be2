/*
 * Builds and fires the intents used to launch an app, open a store page and open the app's own
 * settings screen. Actions, categories and URI prefixes are read by index from a strings table
 * that initializeIntentStrings fills with decode when the class loads. getIntentStartActivity and
 * getOpenStoreIntent only return intents for the caller to start, while openAppPermissionSettings
 * and openStore start them at once. AppUtils.overrideFlag and NorvirenLogger.loggingEnabled are
 * shared static state. The builders read overrideFlag, getOpenStoreIntent flips loggingEnabled
 * when overrideFlag is set, and openStore flips overrideFlag when logging is on.
 */
package com.norviren.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norviren.android.NorvirenLogger;

public final class IntentUtils {
    private static final String[] intentStrings = IntentUtils.initializeIntentStrings();

    // Splits two packed literals into segments; the character after each segment holds the next segment's length
    private static String[] initializeIntentStrings() {
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 26;
        int start = 0;
        boolean secondPart = false;
        while (true) {
            // count runs on over both literals, so their segments together must fit the seven-slot
            // array.
            strings[count++] = decode(packed.substring(start, start + segmentLength));
            int end = start + segmentLength;
            if (end < packedLength) {
                segmentLength = packed.charAt(end);
                start = end + 1;
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = packed.length();
                segmentLength = 31;
                start = 0;
            } else {
                return strings;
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
            // Keys repeat with period seven, and applying the method twice returns the input
            // unchanged.
            switch (index % 7) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 41;
                    break;
                case 5:
                    key = 97;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (length > index);
        return new String(chars).intern();
    }

    public static Intent getIntentStartActivity(Context context, String packageName, String className) {
        Intent intent;
        boolean overrideFlag = AppUtils.overrideFlag;
        // An empty class name always falls back to the package's launch intent. While overrideFlag
        // is false, a class name that DataUtils.isUrl accepts falls back too; with the flag set,
        // the URL test is skipped.
        boolean skipComponent = TextUtils.isEmpty(className);
        if (!overrideFlag && !skipComponent) {
            skipComponent = DataUtils.isUrl(className);
        }
        if (!skipComponent) {
            intent = new Intent(intentStrings[1]);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The explicit component plus NEW_TASK lets a non-Activity context start the intent.
            // RESET_TASK_IF_NEEDED with CLEAR_TOP brings an existing task forward and drops the
            // activities above the target.
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // so callers must check the result.
            intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
        }
        return intent;
    }

    public static Intent getOpenStoreIntent(String packageName, String storeUrl) {
        boolean overrideFlag = AppUtils.overrideFlag;
        Intent intent = new Intent(intentStrings[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!overrideFlag) {
            boolean empty = TextUtils.isEmpty(storeUrl);
            // A non-empty storeUrl is used as given; otherwise the package name is appended to the
            // fixed prefix. With overrideFlag set, no data is attached at all.
            intent.setData(Uri.parse(!empty ? storeUrl : intentStrings[4] + packageName));
        }
        if (overrideFlag) {
            NorvirenLogger.loggingEnabled = !NorvirenLogger.loggingEnabled;
        }
        return intent;
    }

    public static void openAppPermissionSettings(Context context) {
        Intent intent = new Intent(intentStrings[3], Uri.parse(intentStrings[6] + context.getPackageName()));
        intent.addCategory(intentStrings[5]);
        // setFlags replaces any earlier flags rather than adding to them, leaving only NEW_TASK,
        // which a non-Activity context needs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openStore(Context context, String url) {
        Intent intent = new Intent(intentStrings[2]);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uri.parse does not validate the text. If no activity handles the result, startActivity
        // throws ActivityNotFoundException to the caller and the flag below is not touched.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        if (NorvirenLogger.loggingEnabled) {
            AppUtils.overrideFlag = !AppUtils.overrideFlag;
        }
    }
}
