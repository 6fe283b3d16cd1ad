/*
 * Shows one scrolling wheel of caller-supplied strings and reports the chosen string through a
 * callback whenever the selection changes. The caller stores the strings, and usually the
 * callback, with the setters before calling setupWheel, because setupWheel builds the adapter from
 * the values array as it is at that moment. setupWheel inflates a layout, finds its wheel, routes
 * the wheel's changes to onWheelChanged and adds the inflated view as a child, so each call adds
 * another child. The adapter keeps the array it was given, while onWheelChanged reads the current
 * values field, so the shown rows and the reported strings match only while values is not
 * replaced.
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
import com.seldato.chatlive.userinfo.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonWheelView extends FrameLayout {

    public static ChangeQuickRedirect redirect;
    private Context context;
    private WheelView wheelView;
    private CommonWheelView.ResultCallback callBack;
    /**
     * Labels shown on the wheel; a row's position on the wheel is also its index here, which is
     * how onWheelChanged maps a selected position back to a string.
     */
    private String[] values;

    /**
     * Sets the receiver and the labels in one call; the labels reach the wheel only if this runs
     * before setupWheel.
     */
    public void setCallBackAndValues(CommonWheelView.ResultCallback callback, String[] values) {
        this.callBack = callback;
        this.values = values;
    }

    public void setCallBack(CommonWheelView.ResultCallback callback) {
        this.callBack = callback;
    }

    public void setValue(String[] values) {
        this.values = values;
    }

    public CommonWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CommonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonWheelView(Context context) {
        super(context);
        this.context = context;
    }

    public interface ResultCallback {
        public void setResult(String result);
    }

    /**
     * currentIndex is the zero-based row selected at the start, so 2 selects values[2].
     */
    public void setupWheel(int currentIndex) {
        // When PatchProxy reports the call as handled, the method returns without building the
        // wheel.
        if (PatchProxy.proxy(new Object[]{new Integer(currentIndex)}, this, redirect, false, 8109,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Inflated with a null parent; the view joins this frame only at the addView call below.
        View root = View.inflate(context, R.layout.friend_layout, null);
        wheelView = (WheelView) root.findViewById(R.id.friend);

        final WheelChangingListener listener = (wheel, oldValue, newValue) -> {
            onWheelChanged(wheel, oldValue, newValue);
        };

        wheelView.setViewAdapter(new StringWheelAdapter(context, values, 0));
        // The position is set before the listener is added, so this initial selection cannot reach
        // the callback.
        wheelView.setCurrentItem(currentIndex);
        wheelView.addChangingListener(listener);

        addView(root);
    }

    /**
     * Passes the newly selected value to the callback.
     */
    private void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (PatchProxy.proxy(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, redirect, false, 8110,
                new Class[]{WheelView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The callback is optional; with none set, changes are ignored.
        if (callBack != null) {
            // An exception from indexing values, such as a position past its end or a null array,
            // or from the callback itself, is logged and not passed back to the wheel.
            try {
                callBack.setResult(values[newValue]);
            } catch (Exception e) {
                IkLogger.error("CommonWheelView", e.toString());
            }
        }
    }

    /**
     * Text adapter showing one string per row; getCount and getItemText read the array directly,
     * so the array must not be null.
     */
    private static class StringWheelAdapter extends AbstractWheelTextAdapter {

        public static ChangeQuickRedirect redirect;
        private String[] items;

        /**
         * Constructor
         *
         * @param context the current context
         */
        public StringWheelAdapter(Context context, String[] values, int currentItem) {
            // Rows use the wheelview_item layout, with the text placed in its item view at size
            // 16.
            super(context, R.layout.wheelview_item, 0);

            setTextViewResourceId(R.id.item);
            setTextSize(16);

            items = values;
        }

        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 8198,
                    new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            // Base styling is applied first, then the typeface is replaced with sans serif.
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index), cachedView, parent}, this,
                    redirect, false, 8199, new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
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
}
