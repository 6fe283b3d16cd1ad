/*
 * Small static helpers that turn calendar values and durations into display strings, with
 * two-digit padding shared through padTwoDigits.
 */
package com.seldato.chatlive.chat.chatroom.audio;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

public class TimeFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCurrentDay() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10531, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The day of the month is returned unpadded, for example "7" rather than "07".
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Takes a count of seconds and returns hours:minutes, dropping leftover seconds: 3725 gives
     * hour 1, then 125 gives minute 2 with 5 left over, so the result is "01:02".
     */
    public static String formatDuration(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 10532, new Class[]{Integer.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Zero or negative input returns "00:00" at once, and so does anything under 60, because
        // it yields zero hours and zero minutes.
        if (value <= 0) {
            return "00:00";
        }
        int hour;
        if (value < 3600) {
            hour = 0;
        } else {
            hour = value / 3600;
            value = value % 3600;
        }

        int minute;
        if (value < 60) {
            minute = 0;
        } else {
            minute = value / 60;
            value = value % 60;
        }

        return padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }

    public static String padTwoDigits(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 10533, new Class[]{Integer.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only 0 to 9 gain a leading zero: 5 becomes "05", while 123 and -3 come back unchanged as
        // "123" and "-3".
        return value >= 0 && value < 10 ? "0" + Integer.toString(value) : value + "";
    }
}
