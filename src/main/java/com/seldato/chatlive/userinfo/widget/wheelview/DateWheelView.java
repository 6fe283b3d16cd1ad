/*
 * Builds three linked wheels for year, month and day and reports the chosen date as a formatted
 * string through a callback. Every constructor runs initWheels, which inflates a layout, gives
 * each wheel an adapter and sends all three wheels' changes to onWheelChanged, which calls
 * refreshDate. refreshDate rebuilds the day adapter to fit the selected year and month, shortens
 * the month and day lists when the current year is selected, and then passes the date to the
 * callback. Year positions are offsets from 1949, and month and day positions are zero-based, so
 * setDate converts its one-based input before selecting. currentYearSelected carries over between
 * refreshDate calls.
 */
package com.seldato.chatlive.userinfo.widget.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.tools.ChatTimeFormat;
import com.seldato.chatlive.userinfo.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

/**
 * Three wheels for picking a birth date (year, month, day).
 */

public class DateWheelView extends FrameLayout {

    public static ChangeQuickRedirect redirect;
    private Context context;
    private WheelView monthWheel;
    private WheelView yearWheel;
    private WheelView dayWheel;
    /**
     * True while the last refreshDate found the current calendar year selected; it keeps month and
     * day from being moved forward again on later refreshes within that year.
     */
    private boolean currentYearSelected = false;
    public DateWheelView(Context context) {
        super(context);
        this.context = context;

        initWheels();
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initWheels();
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initWheels();
    }

    public interface BirthCallback {
        public void setBirth(String birth);
    }

    /**
     * Optional; when null, refreshDate still updates the wheels but reports nothing.
     */
    private BirthCallback birthCallBack;

    public void setBirthCallBack(BirthCallback birthCallBack) {
        this.birthCallBack = birthCallBack;
    }

    /**
     * Twelve month labels in calendar order; month wheel position n matches Calendar month n, so
     * index 0 is the first month.
     */
    String[] monthNames = {
            "1 月", "2月", "3 月", "4 月", "5 月", "6 月", "7 月", "8 月", "9 月", "10 月", "11 月", "12月"
    };

    private void initWheels() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 8135, new Class[0], Void.class).isSupported) {
            return;
        }
        View root = View.inflate(context, R.layout.date_layout, null);

        // The current date seeds the first month and day selection.
        Calendar calendar = Calendar.getInstance();

        monthWheel = (WheelView) root.findViewById(R.id.month);
        yearWheel = (WheelView) root.findViewById(R.id.year);
        dayWheel = (WheelView) root.findViewById(R.id.day);

        // One listener is shared by all three wheels, so a change on any of them triggers a full
        // refresh.
        final WheelChangingListener listener = (wheel, oldValue, newValue) -> {
            onWheelChanged(wheel, oldValue, newValue);
        };

        // month
        int curMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, which matches the month wheel's positions directly.
        MonthAdapter monthAdapter = new MonthAdapter(context, monthNames, curMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(listener);

        // year
        int curYear = calendar.get(Calendar.YEAR);
        // Years run from 1949 to 18 years before the current year: with current year Y, row 0 is
        // 1949, the last row is Y - 18, and there are Y - 18 - 1949 + 1 rows.
        YearAdapter yearAdapter = new YearAdapter(context, 1949, curYear - 18, 0);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(curYear);
        yearWheel.addChangingListener(listener);

        // day
        refreshDate(yearWheel, monthWheel, dayWheel);

        dayWheel.addChangingListener(listener);
        // The day position is the day of month minus one, so the 15th is position 14; this runs
        // after refreshDate has installed the day adapter.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        addView(root);
    }

    /**
     * Refreshes the wheels whenever any of them changes.
     */
    private void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (PatchProxy.proxy(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, redirect, false, 8138,
                new Class[]{WheelView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Whichever wheel moved, all three are re-evaluated together, because the day count
        // depends on both the year and the month.
        refreshDate(yearWheel, monthWheel, dayWheel);
    }

    /**
     * Takes a four-digit year and a one-based month and day: a year of 1949 + k selects year row
     * k, month 3 selects month row 2, and day 15 selects day row 14.
     */
    public void setDate(int newYears, int newMonths, int newDays) {
        if (PatchProxy.proxy(new Object[]{new Integer(newYears), new Integer(newMonths), new Integer(newDays)}, this, redirect, false, 8136,
                new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // Any year before the first wheel year resets the whole date to the first day of the first
        // month of 1949.
        if (newYears < 1949) {
            newYears = 1949;
            newDays = 1;
            newMonths = 1;
        }

        // Converts to zero-based wheel positions; from here on the month can be compared directly
        // with Calendar.MONTH.
        newMonths--;
        newDays--;

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDate = calendar.get(Calendar.DAY_OF_MONTH);

        // A future year is pulled back to the current year.
        if (newYears > curYear) {
            newYears = curYear;
        }

        // The month is capped only when the year is the current one, so a past year keeps any
        // month.
        if (newMonths > curMonth && newYears >= curYear) {
            newMonths = curMonth;
        }

        // The day is capped only when both the year and the month are the current ones.
        if (newDays > curDate && newMonths >= curMonth && newYears >= curYear) {
            newDays = curDate;
        }

        yearWheel.setCurrentItem(newYears - 1949);
        monthWheel.setCurrentItem(newMonths);
        dayWheel.setCurrentItem(newDays);
    }

    /**
     * Updates the day and month adapters for the selected year and month,
     * and reports the selected date to the callback.
     */
    public void refreshDate(WheelView year, WheelView month, WheelView day) {
        if (PatchProxy.proxy(new Object[]{year, month, day}, this, redirect, false, 8137,
                new Class[]{WheelView.class, WheelView.class, WheelView.class}, Void.class).isSupported) {
            return;
        }

        // calendar is reused to hold the selected date, while realtime stays at the present time
        // for comparisons.
        Calendar calendar = Calendar.getInstance();
        Calendar realtime = Calendar.getInstance();

        // Month labels from the first month up to the current one: when Calendar.MONTH is 3, the
        // first four labels are copied.
        String[] newMontn = new String[realtime.get(Calendar.MONTH) + 1];
        System.arraycopy(monthNames, 0, newMontn, 0, realtime.get(Calendar.MONTH) + 1);

        // The day is set to 1 before the year and month change, so a day past the end of the new
        // month cannot roll the date into the following month.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year.getCurrentItem() + 1949);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // maxLimit is the number of days in the selected month, for example 30; maxDays keeps the
        // current day but caps it at that count, so day row 30 (the 31st) becomes 30 and the wheel
        // moves to row 29.
        int maxLimit = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int curLimit = day.getCurrentItem();
        int maxDays = Math.min(maxLimit, curLimit + 1);
        // calendar's DATE is still 1 here, so the currentValue argument works out to 0.
        day.setViewAdapter(new DayAdapter(context, 1, maxLimit, calendar.get(Calendar.DATE) - 1));
        day.setCurrentItem(maxDays - 1, true);

        // From here calendar holds the selected year, month and capped day, which are what the
        // callback receives.
        calendar.set(Calendar.DATE, maxDays);

        // This branch runs when the selected year is the current calendar year.
        if (realtime.get(Calendar.YEAR) == (year.getCurrentItem() + 1949)) {
            // In the current year, the day wheel lists 1 up to today's day of month, whichever
            // month is selected.
            day.setViewAdapter(new DayAdapter(context, 1, realtime.get(Calendar.DAY_OF_MONTH), Math.min(realtime.get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem() + 1)));

            // The month wheel is cut to the labels up to the current month.
            month.setViewAdapter(new MonthAdapter(context, newMontn, Math.min(realtime.get(Calendar.MONTH) - 1, month.getCurrentItem() + 1)));

            // Only on the first refresh that lands in the current year are day and month moved,
            // each to one past its position but not past today's value; later refreshes in the
            // same year leave them where they are.
            if (!currentYearSelected) {
                day.setCurrentItem(Math.min(realtime.get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem() + 1));
                month.setCurrentItem(Math.min(realtime.get(Calendar.MONTH), month.getCurrentItem() + 1));
            }

            currentYearSelected = true;

        } else {
            // Leaving the current year clears the flag and restores all twelve month labels.
            currentYearSelected = false;
            month.setViewAdapter(new MonthAdapter(context, monthNames, month.getCurrentItem()));
        }

        if (birthCallBack==null)
            return;

        // The callback receives ChatTimeFormat.formatDate with calendar's year, its zero-based
        // month and its day of month.
        if (calendar.after(realtime)) {
            birthCallBack.setBirth(ChatTimeFormat.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)));
        } else {
            birthCallBack.setBirth(ChatTimeFormat.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)));
        }
    }

    public static class BirthHolder {
        public String value;

        public BirthHolder(String p) {
            value = p;
        }
    }

    /**
     * Shows a given array of month labels; the array's length sets the row count, so the shortened
     * array from refreshDate gives fewer rows.
     */
    private static class MonthAdapter extends AbstractWheelTextAdapter {

        public static ChangeQuickRedirect redirect;
        private String[] items;

        /**
         * Constructor
         *
         * @param context the current context
         */
        public MonthAdapter(Context context, String[] values, int currentItem) {
            super(context, R.layout.wheelview_item, 0);

            setTextViewResourceId(R.id.item);
            setTextSize(16);

            items = values;
        }

        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 8179, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index), cachedView, parent}, this, redirect, false, 8180,
                    new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View view = super.getView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return items[index];
        }
    }

    /**
     * Generates numbered rows from minValue to maxValue inclusive: 1 to 31 gives 31 rows, and row
     * i shows minValue + i followed by a fixed suffix.
     */
    private static class DayAdapter extends AbstractWheelTextAdapter {

        public static ChangeQuickRedirect redirect;
        private int minValue;
        private int maxValue;

        /**
         * Constructor
         *
         * @param context the current context
         */
        public DayAdapter(Context context, int minValue, int maxValue, int currentValue) {
            super(context, R.layout.wheelview_item, 0);

            setTextViewResourceId(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 8181, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index), cachedView, parent}, this, redirect, false, 8182,
                    new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View view = super.getView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, redirect, false, 8183,
                    new Class[]{Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            return (minValue + index) + "日";
        }
    }

    /**
     * Uses the same numbering as DayAdapter for years: with minValue 1949, row k shows 1949 + k
     * followed by a suffix, which is why the rest of the class converts positions with + 1949 and
     * - 1949.
     */
    private static class YearAdapter extends AbstractWheelTextAdapter {

        public static ChangeQuickRedirect redirect;
        private int minValue;
        private int maxValue;

        /**
         * Constructor
         *
         * @param context the current context
         */
        public YearAdapter(Context context, int minValue, int maxValue, int currentValue) {
            super(context, R.layout.wheelview_item, 0);

            setTextViewResourceId(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 8184, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index), cachedView, parent}, this, redirect, false, 8185,
                    new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View view = super.getView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, redirect, false, 8186,
                    new Class[]{Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            return (minValue + index) + "年";
        }
    }
}
