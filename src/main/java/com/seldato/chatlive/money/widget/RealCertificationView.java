/*
 * A vertical, horizontally centred block for the real-person certification option. It inflates its
 * own layout and, once inflated from XML, fills the title and picture according to the logged-in
 * user's gender. Each branch builds one fixed string and marks two ranges of it bold, coloured and
 * 20dp large, using hard-coded character offsets.
 */
package com.seldato.chatlive.money.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

/**
 * 实人认证选项
 */
public class RealCertificationView extends LinearLayout {
    private TextView titleView;
    private ImageView contentImage;

    public RealCertificationView(Context context) {
        this(context, null);
    }

    public RealCertificationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passing this as root with attach set to true puts the layout's views straight into this
     * LinearLayout.
     */
    public RealCertificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_real_certification, this, true);

    }

    /**
     * The framework calls this after inflating the view from XML; a view built only with new never
     * runs it, so the title and image stay unset.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = findViewById(R.id.real_cert_content_title);
        contentImage = findViewById(R.id.real_cert_content_iv);
        // Whenever isMale returns false, the second text and the woman icon are used.
        if (LoginManager.getInstance().isMale()) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            // Offsets fit this exact text: 2 to 7 covers the space and 真人认证, and length 19 gives
            // 14 to 16, the word 异性. Editing the string means recomputing them.
            SpannableString first = new SpannableString("完成 真人认证 \n您将更受 异性 欢迎");
            style.append(first);
            //设置加粗、红色
            style.setSpan(new SpecialStyleSpan(Typeface.BOLD, "#FF506D"), 2, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置字体大小
            style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 20f)),
                    2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置加粗、红色
            style.setSpan(new SpecialStyleSpan(Typeface.BOLD, "#FF506D"), first.length() - 5, first.length() - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置字体大小
            style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 20f)),
                    first.length() - 5, first.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(style);
            contentImage.setImageResource(R.mipmap.real_cert_man_icon);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder();
            // Here 5 to 11 covers 钻石翻倍, the exclamation mark and the newline, and length 21 gives
            // 14 to 21, which is 增加300%!
            SpannableString first = new SpannableString("完成认证后钻石翻倍!\n曝光量增加300%!");
            style.append(first);
            //设置加粗、红色
            style.setSpan(new SpecialStyleSpan(Typeface.BOLD, "#FF506D"), 5, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置字体大小
            style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 20f)),
                    5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置加粗、红色
            style.setSpan(new SpecialStyleSpan(Typeface.BOLD, "#FF506D"), first.length() - 7, first.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置字体大小
            style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 20f)),
                    first.length() - 7, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(style);

            contentImage.setImageResource(R.mipmap.real_cert_woman_icon);

        }
    }
}
