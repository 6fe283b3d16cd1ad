package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuildProgressView extends PercentRelativeLayout {
    public static ChangeQuickRedirect quickRedirect;

    private Context context;
    private RotateAnimation rotateAnimation;
    private View rootBg;
    private ImageView loadingIcon;
    private TextView loadingText1;
    private TextView loadingText2;

    public GuildProgressView(Context context) {
        super(context);
        init(context);
    }

    public GuildProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuildProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 9611, new Class[]{Context.class}, Void.class).isSupported) return;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_guildprogress, this);

        bindViews();

        initAnimation();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9612, new Class[0], Void.class).isSupported) return;
        rootBg = findViewById(R.id.root_bg);
        loadingIcon = findViewById(R.id.guild_iv_loading);
        loadingText1 = findViewById(R.id.loading_txt_1);
        loadingText2 = findViewById(R.id.loading_txt_2);
    }


    public void showFinished() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9614, new Class[0], Void.class).isSupported) return;
        rootBg.setVisibility(INVISIBLE);
        loadingIcon.setVisibility(GONE);
        loadingText1.setVisibility(GONE);
        loadingText2.setVisibility(VISIBLE);
    }

    private void initAnimation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9615, new Class[0], Void.class).isSupported) return;
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        /*设置动画的持续时间*/
        rotateAnimation.setDuration(2000);
        /*设置节奏变化:LinearInterpolator线性动画*/
        rotateAnimation.setInterpolator(new LinearInterpolator());
        /*设置循环模式*/
        rotateAnimation.setRepeatCount(-1);
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9616, new Class[0], Void.class).isSupported) return;
        loadingIcon.clearAnimation();
        setVisibility(GONE);
    }
}
