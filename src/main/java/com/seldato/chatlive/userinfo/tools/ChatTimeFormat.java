/*
 * Turns millisecond timestamps into short display strings for chat lists: a time of day for today,
 * a localized "yesterday" word, or a date pattern otherwise. formatChatTime is the entry point; it
 * normalizes the older timestamp's unit and then tries isSameDay, then isYesterday (which shifts
 * one value by a day and reuses isSameDay), then a date pattern. Every method first calls
 * PatchProxy.proxy and, when the returned result isSupported, returns that result instead of
 * running its own body. formatDate is separate and builds a yyyy-MM-dd string from year, month and
 * day values.
 */
package com.seldato.chatlive.userinfo.tools;

import android.annotation.SuppressLint;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 根据时间戳格式化时间
 */
@SuppressLint("SimpleDateFormat")
public class ChatTimeFormat {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] weekdayNames = {"日", "一", "二", "三", "四", "五", "六"};//weekday

    /**
     * A single static formatter shared by every formatDate call. Locale.US keeps the digits and
     * separators in ASCII whatever the device locale is.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.US);

    /**
     * 格式化为yyyy-MM-dd日期
     */
    public static String formatDate(int year, int month, int day) {
        // When a registered redirect handles this call, its value is returned and the Calendar
        // code below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, null, changeQuickRedirect, true, 7813, new Class[]{Integer.class, Integer.class, Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            Calendar c = Calendar.getInstance();
            // month follows Calendar numbering, where 0 is January, so passing 1 yields a "-02-"
            // month. The time-of-day fields keep the current clock time, but the pattern prints
            // only the date.
            c.set(year, month, day);
            Date d = c.getTime();
            return dateFormat.format(d);
        }
    }

    private static boolean isYesterday(long from, long to) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(from), new Long(to)}, null, changeQuickRedirect, true, 7822, new Class[]{Long.class, Long.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        //第一个时间  差一天的
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTimeInMillis(from);

        //第二个时间  确定参考的时间
        Calendar toCal = Calendar.getInstance();
        toCal.setTimeInMillis(to);
        // Adding one day to the reference time and comparing it with the other value tests whether
        // the reference falls on the previous calendar day. Because Calendar rolls months and
        // years over, the last day of a month or year followed by the first day of the next one
        // still counts as yesterday.
        toCal.add(Calendar.DAY_OF_MONTH, 1);
        return isSameDay(fromCal, toCal);
    }

    private static boolean isSameDay(Calendar from, Calendar to) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{from, to}, null, changeQuickRedirect, true, 7823, new Class[]{Calendar.class, Calendar.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return to.get(Calendar.YEAR) == from.get(Calendar.YEAR)
                    && to.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                    && to.get(Calendar.DAY_OF_MONTH) == from.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * 格式化时间
     */
    public static String formatChatTime(long now, long before, boolean imessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(now), new Long(before), new Boolean(imessage)}, null, changeQuickRedirect, true, 7830, new Class[]{Long.class, Long.class, Boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // A shorter decimal string for before is taken to mean seconds rather than
            // milliseconds. For example, a 10-digit seconds value measured against a 13-digit
            // millisecond now is multiplied by 1000 so that both values share one unit.
            if (String.valueOf(before).length() < String.valueOf(now).length()) {
                before = before * 1000;
            }
            try {
                //  当前时间
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(now);

                //  参考时间
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(before);

                // The checks run in this order: same day, then yesterday, then a date pattern. The
                // imessage flag selects the shorter date pattern resource.
                if (isSameDay(cal, cal2)) {
                    return formatTodayTime(cal2);
                }

                if (isYesterday(now, before)) {
                    return AppContext.getString(R.string.sinxi_time_yesterday);
                }

                String formatter = imessage ? AppContext.getString(R.string.sixin_time_date_format_short) : AppContext.getString(R.string.sixin_time_date_format);
                SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.US);
                return sdf.format(cal2.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                return AppContext.getString(R.string.chat_time_justnow);
            }
        }
    }

    private static String formatTodayTime(Calendar cal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cal}, null, changeQuickRedirect, true, 7831, new Class[]{Calendar.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            String formatter = AppContext.getString(R.string.chat_time_format_today_zero);

            SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.US);

            return sdf.format(cal.getTime());
        }
    }
}
