package com.quavatro.ingkee.base.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** The date of a "yyyy-MM-dd" text; today when the text is empty or not such a date. */
    public static Calendar parseCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null || date.isEmpty()) {
            return calendar;
        }
        try {
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException ignored) {
        }
        return calendar;
    }

    /** Whole years from a "yyyy-MM-dd" birth date to today; 0 when it can't be read. */
    public static int getAge(String birth) {
        if (birth == null || birth.isEmpty()) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(birth));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
