/*
 * Gives a month-day string for today shifted by some days, and a tap debounce that reports whether
 * the previous call came under 500 ms earlier. Each method first returns the Robust PatchProxy
 * result when a patch is supported, skipping its body.
 */
package com.seldato.chatlive.issue.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Time of the last isDoubleClick call in milliseconds, shared by all callers; it starts at 0,
     * so the first call gives false.
     */
    private static long lastClickTime;

    /**
     * A negative offset goes back in days; e.g. offset -1 on March 1 gives "02-28" or "02-29",
     * depending on the year.
     */
    public static String getDateOffset(int offset) {
        Date date;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(offset)}, null, changeQuickRedirect, true, 3910, new Class[]{Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // The lenient calendar rolls out-of-range days into the next
        // month, so Jan 31 with offset 1 gives "02-01".
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + offset);
        try {
            date = format.parse(format.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return format.format(date);
    }

    public static boolean isDoubleClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3911, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick = false;
        // The time is stored on every call, so calls at 1000, 1400 and 1800 ms give false, true,
        // true: each is compared to the one just before, not to the first.
        if (currentTime - lastClickTime < 500) {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
