/*
 * Builds a compact badge: a horizontal LinearLayout holding a 15dp icon followed by a bold white
 * age label. setGender picks a rounded gradient background and an icon for the code it receives.
 * setAge shows or hides the label and resizes the badge through setSizeDp, which needs the view to
 * already have layout params from a parent.
 */
package com.seldato.chatlive.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;

public class GenderAndAgeView extends LinearLayout {

    private ImageView iconView;
    private TextView ageText;

    public GenderAndAgeView(@NonNull Context context) {
        this(context,null);
    }

    public GenderAndAgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GenderAndAgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The children are created in code, and the icon stretches its image to fill a fixed 15dp
     * square.
     */
    private void initViews(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams((int)AndroidUnit.DP.toPx(15), (int)AndroidUnit.DP.toPx(15));
        iconView.setLayoutParams(iconParams);

        ageText = new TextView(context);
        LayoutParams ageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ageParams.rightMargin = (int)AndroidUnit.DP.toPx(4);
        ageText.setLayoutParams(ageParams);
        ageText.setIncludeFontPadding(false);
        // TextView.setTextSize(float) reads the number as sp, so the label starts at 11sp.
        ageText.setTextSize(11);
        ageText.setTypeface(Typeface.DEFAULT_BOLD);
        ageText.setTextColor(Color.WHITE);

        addView(iconView);
        addView(ageText);
    }

    /**
     * 设置性别背景和图标
     * @param sex
     */
    public void setGender(int sex) {
        // Code 1 gets one background and icon, and codes 0 and 3 share a second pair. Any other
        // code leaves the current background and icon unchanged.
        switch (sex) {
            case 1:
                setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(getContext(), 7), Color.parseColor("#FF6BA0"),Color.parseColor("#FF91B8")));
                iconView.setImageResource(R.mipmap.user_info_sex_gender_icon);
                break;
            case 0:
            case 3:
                setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(getContext(), 7), Color.parseColor("#71B1FE"), Color.parseColor("#5FE5F4")));
                iconView.setImageResource(R.mipmap.icon_male);
                break;
        }
    }

    /**
     * 设置年龄
     * @param age
     */
    public void setAge(int age) {
        // A positive age widens the badge to 30dp to fit the label. Zero or negative leaves a 15dp
        // square showing only the icon. Either branch resizes, so both need layout params.
        if (age > 0) {
            ageText.setText(String.valueOf(age));
            setSizeDp(30,15);
        } else {
            setSizeDp(15,15);
        }
        ageText.setVisibility(age > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置宽高，单位dp
     * @param widthInDp
     * @param heightInDp
     */
    public void setSizeDp(int widthInDp,int heightInDp) {
        // The view must already have layout params, and it has none before being added to a
        // parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int)AndroidUnit.DP.toPx(widthInDp);
        layoutParams.height = (int)AndroidUnit.DP.toPx(heightInDp);
        setLayoutParams(layoutParams);
    }

    /**
     * 设置文字大小
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // Also in sp; this replaces the 11sp set in initViews.
        ageText.setTextSize(textSize);
    }
}
