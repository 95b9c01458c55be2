/*
 * Returns shifted copies of a Date, moving one calendar field by a signed amount through a single
 * helper that rejects null.
 */
package com.norviren.android.util;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /**
     * Built once at class load and reused as the message for every null date argument.
     */
    private static final String nullArgumentMessage = getNullArgumentMessage();

    // XOR-decodes the obfuscated message literal
    private static String getNullArgumentMessage() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // The key cycles every seven characters, and running the result through the same steps
        // again restores the input.
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 19;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 2;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (length > index);
        return new String(chars).intern();
    }

    /**
     * Works on a fresh Calendar in the default time zone and locale, so the passed Date is left
     * alone and a new one is returned. Calendar.add carries overflow into larger fields and clamps
     * the day: adding 1 month to January 31 gives the last day of February. A negative n moves
     * backwards.
     */
    private static Date addCalendarField(Date date, int field, int n) {
        if (date == null) {
            throw new IllegalArgumentException(nullArgumentMessage);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, n);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.DAY_OF_MONTH, n);
    }

    public static Date addHours(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.HOUR_OF_DAY, n);
    }

    public static Date addMilliseconds(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.MILLISECOND, n);
    }

    public static Date addMinutes(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.MINUTE, n);
    }

    public static Date addMonths(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.MONTH, n);
    }

    public static Date addSeconds(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.SECOND, n);
    }

    public static Date addWeeks(Date date, int n) {
        // Each WEEK_OF_YEAR step moves the date by a whole week, so n of 2 adds 14 days.
        return DateUtils.addCalendarField(date, Calendar.WEEK_OF_YEAR, n);
    }

    public static Date addYears(Date date, int n) {
        return DateUtils.addCalendarField(date, Calendar.YEAR, n);
    }
}
