package com.seldato.chatlive.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the contact settings: the label given as android:text on the left, the saved value
 * (or "未设置") on the right.
 */
public class ContactSettingItem extends LinearLayout {
    private final TextView infoView;

    public ContactSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleView = new TextView(context);
        titleView.setText(a.getText(0));
        a.recycle();
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        infoView = new TextView(context);
        addView(infoView);
        setInfo(null);
    }

    public void setInfo(String info) {
        infoView.setText(TextUtils.isEmpty(info) ? "未设置" : info);
    }
}
