/*
 * Shows one wheel of fixed purpose labels and reports the selected label through a callback
 * whenever the selection changes. Every constructor builds the wheel at once through initWheel, so
 * setDatePurpose can be called right after construction to preselect a label by its text. The
 * wheel position is the index into purposes, which both the adapter and onWheelChanged read.
 */
package com.seldato.chatlive.userinfo.widget.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FriendWheelView extends FrameLayout {

    public static ChangeQuickRedirect redirect;
    private Context context;
    private WheelView friendWheel;

    public FriendWheelView(Context context) {
        super(context);
        this.context = context;

        initWheel();
    }

    public FriendWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initWheel();
    }

    public FriendWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initWheel();
    }

    public interface FriendCallback {
        public void setFriend(String friend);
    }

    /**
     * Optional; when null, selection changes are not reported.
     */
    private FriendCallback friendCallBack;

    /**
     * Seven fixed labels; their order sets the wheel positions, and index 0 is selected at the
     * start.
     */
    String[] purposes = {
            "交朋友", "求安慰", "找对象", "觅温暖", "聊天打发时间", "随便逛逛","寻刺激"
    };

    /**
     * Selects the row whose label equals purpose exactly; null, empty or unmatched text leaves the
     * current selection unchanged.
     */
    public void setDatePurpose(String purpose) {
        if (PatchProxy.proxy(new Object[]{purpose}, this, redirect, false, 8190, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if(!TextUtils.isEmpty(purpose)) {
            for (int i = 0; i < purposes.length; i++) {
                if (purpose.equals(purposes[i])) {
                    friendWheel.setCurrentItem(i);
                    // The labels are distinct, so at most one can match and the loop stops there.
                    return;
                }
            }
        }
    }

    public void setFriendCallBack(FriendCallback friendCallBack) {
        this.friendCallBack = friendCallBack;
    }

    private void initWheel() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 8191, new Class[0],
                Void.class).isSupported) {
            return;
        }
        // Inflated with no parent; the result is attached to this frame at the end.
        View root = View.inflate(context, R.layout.friend_layout, null);
        friendWheel = (WheelView) root.findViewById(R.id.friend);

        final WheelChangingListener listener = (wheel, oldValue, newValue) -> {
            onWheelChanged(wheel, oldValue, newValue);
        };

        friendWheel.setViewAdapter(new PurposeAdapter(context, purposes, 0));
        // Position 0 is selected before the listener is added, so this initial selection does not
        // reach the callback.
        friendWheel.setCurrentItem(0);
        friendWheel.addChangingListener(listener);

        addView(root);
    }

    /**
     * Passes the newly selected purpose to the callback.
     */
    private void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (PatchProxy.proxy(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, redirect, false, 8192,
                new Class[]{WheelView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (friendCallBack != null) {
            // newValue, the wheel position, indexes purposes directly; no exception handling wraps
            // this call, so an exception from the callback is not caught here.
            friendCallBack.setFriend(purposes[newValue]);
        }

    }

    public static class Holder {
        public String purpose;

        public Holder(String p) {
            purpose = p;
        }
    }

    /**
     * Shows purposes one per row in the wheelview_item layout at text size 16; configureTextView
     * applies the base styling and then sets the sans serif typeface.
     */
    private static class PurposeAdapter extends AbstractWheelTextAdapter {

        public static ChangeQuickRedirect redirect;
        private String[] items;

        /**
         * Constructor
         *
         * @param context the current context
         */
        public PurposeAdapter(Context context, String[] items, int currentItem) {
            super(context, R.layout.wheelview_item, 0);

            setTextViewResourceId(R.id.item);
            setTextSize(16);

            this.items = items;
        }

        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 8111, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index), cachedView, parent}, this, redirect, false, 8112,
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
}
