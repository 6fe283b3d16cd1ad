/*
 * Draws a title bar with a back button, a title, a "more" button and a follow control, switching
 * between two looks. resetStyle gives the transparent style: one set of icons, a drawable
 * background and a hidden title. setBgAlpha gives a white background at the given alpha, a visible
 * title and a second set of icons. Callers may alternate between the two as often as they like,
 * because each call resets every field it touches. Click handlers are attached through separate
 * setters, and setFollowRelation maps a relation code to the follow label and its colour.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标题
 */
public class UserHomeTitleView extends CustomBaseViewRelative {
    /**
     * Static redirect slot checked by each PatchProxy.proxy call below; a supported result makes
     * the method return before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleBar;
    private ImageView moreButton;
    private LinearLayout followLayout;
    private TextView followText;

    /**
     * Only this constructor exists, so the view can be created from XML or with explicit
     * attributes.
     */
    public UserHomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_home_title;
    }

    @Override
    public void initViews() {
        // The views are looked up once here; every setter below needs these fields to be non-null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8205, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = findViewById(R.id.rel);
        backButton = findViewById(R.id.userhome_back);
        followText = findViewById(R.id.user_home_follow_tv);
        titleText = findViewById(R.id.userhome_title);
        moreButton = findViewById(R.id.iv_home_page_more);
        followLayout = findViewById(R.id.user_home_follow_llyt);
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 8206, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        titleText.setText(title);
    }

    public void setBtnsOnClickListener(OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8207,
                new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        // Only the back button gets this listener; the more and follow controls need
        // setMoreOnClick and setFollowOnClick.
        backButton.setOnClickListener(listener);
    }

    /**
     * 恢复为透明底部banner图的样式
     */
    public void resetStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8208, new Class[0], Void.class).isSupported) {
            return;
        }
        // Restores the transparent look by replacing the icons and the background and hiding the
        // title, undoing every change setBgAlpha makes.
        backButton.setImageResource(R.mipmap.uh_home_page_back);
        moreButton.setImageResource(R.mipmap.uh_home_page_more);
        titleBar.setBackgroundResource(R.drawable.user_title_bg);
        titleText.setVisibility(View.GONE);
    }

    public void setBgAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 8209,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The title is shown and the dark-on-white icons and text colour are applied, so each call
        // fully sets this look, whatever the prior state.
        titleText.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.user_ino_title_back);
        moreButton.setImageResource(R.mipmap.user_ino_title_more);
        titleText.setTextColor(getResources().getColor(R.color.uh_ft_color_33));
        // setBackgroundColor replaces the background, so the alpha must be applied after it and is
        // reapplied on every call. Drawable alpha runs from 0 (clear) to 255 (opaque); 128 gives
        // about half opacity.
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.getBackground().setAlpha(alpha);
        moreButton.setImageResource(R.mipmap.user_ino_title_more);
    }

    public void setMoreOnClick(OnClickListener onClick) {
        if (PatchProxy.proxy(new Object[]{onClick}, this, changeQuickRedirect, false, 8210,
                new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        moreButton.setOnClickListener(onClick);
    }

    public void setFollowOnClick(OnClickListener onClick) {
        if (PatchProxy.proxy(new Object[]{onClick}, this, changeQuickRedirect, false, 8211,
                new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        followLayout.setOnClickListener(onClick);
        // The hooker is called after the listener is installed, so it is given the view with its
        // new listener attached.
        ClickListenerHooker.hookClickListener(followLayout);
    }

    public void setFollowVisible(int isVisible) {
        if (PatchProxy.proxy(new Object[]{new Integer(isVisible)}, this, changeQuickRedirect, false, 8212,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Expects View.VISIBLE, INVISIBLE or GONE, not a boolean flag.
        followLayout.setVisibility(isVisible);
    }

    public void setFollowRelation(int follow) {
        if (PatchProxy.proxy(new Object[]{new Integer(follow)}, this, changeQuickRedirect, false, 8213,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Codes 0 and 2 share the follow prompt and accent colour, while 1 and 3 get their own
        // labels with a shared colour. Any other value leaves the current text and colour
        // unchanged.
        switch (follow) {
            case 0:
            case 2:
                followText.setText("+ 关注");
                followText.setTextColor(Color.parseColor("#355CFE"));
                break;
            case 1:
                followText.setText("已关注");
                followText.setTextColor(Color.parseColor("#727E99"));
                break;
            case 3:
                followText.setText("互相关注");
                followText.setTextColor(Color.parseColor("#727E99"));
                break;
        }
    }

    public void setMoreVisible(int isVisible) {
        if (PatchProxy.proxy(new Object[]{new Integer(isVisible)}, this, changeQuickRedirect, false, 8214,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Takes a View visibility constant, as setFollowVisible does.
        moreButton.setVisibility(isVisible);
    }

}
