package com.seldato.chatlive.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.main.widget.CloseFriendDialog;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Chat title bar with two modes: a normal title with an online label, and an intimacy layout with
 * both avatars. Calling setIntimacyInfo switches to the intimacy mode.
 */
public class ImTitleBar extends CustomBaseViewRelative implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private TextView unreadCountText,
            intimacyText,
            intimacyOnlineText,
            normalTitleText,
            normalOnlineText;
    private ImageView intimacyIcon;
    private LinearLayout normalTitleLayout,
            intimacyLayout;
    private SimpleDraweeView targetHeadView,
            selfHeadView;
    private View targetHeadLayout;
    private ImageView moreView;
    private ClickListener clickListener;
    private CloseFriendDialog closeFriendDialog;

    public ImTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化子视图并绑定点击事件。
     */
    @Override
    public void initView() {
        // Every view field stays null until this runs, so the setters below must only be called
        // after it.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10096, new Class[0], Void.class).isSupported) {
            return;
        }

        intimacyOnlineText = findViewById(R.id.im_title_intimacy_online_tv);
        targetHeadView = findViewById(R.id.target_head_iv);
        selfHeadView = findViewById(R.id.self_head_iv);
        normalTitleLayout = findViewById(R.id.im_title_normal_ll);
        intimacyLayout = findViewById(R.id.im_title_intimacy_ll);
        intimacyIcon = findViewById(R.id.intimacy_iv);
        intimacyText = findViewById(R.id.intimacy_tv);
        normalTitleText = findViewById(R.id.im_title_normal_tv);
        normalOnlineText = findViewById(R.id.im_title_normal_online_tv);
        unreadCountText = findViewById(R.id.im_title_count_tv);

        moreView = findViewById(R.id.iv_chatting_more);
        moreView.setOnClickListener(this);

        targetHeadLayout = findViewById(R.id.target_head_lin);
        targetHeadLayout.setOnClickListener(this);
    }

    /**
     * 设置标题栏点击监听。
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 更新intimacy状态并同步到UI表现。
     */
    public void setIntimacy(float intimacyCount) {
        if (PatchProxy.proxy(new Object[]{intimacyCount}, this, patchRedirect, false, 10097, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // Zero is special-cased because float concatenation would show "0.0". Other values keep
        // the decimal, so 5 shows as "5.0".
        if (intimacyCount == 0) {
            intimacyText.setText("0");
        } else {
            intimacyText.setText(intimacyCount + "");
        }
        // Values that fall in no band keep whatever icon was set before. Examples are anything
        // below 0.4, or gaps such as 0.95 or 4.95.
        if (intimacyCount >= 0.4 && intimacyCount <= 0.9) {
            intimacyIcon.setImageResource(R.mipmap.intimacy_1_icon);
        } else if (intimacyCount >= 1 && intimacyCount <= 4.9) {
            intimacyIcon.setImageResource(R.mipmap.intimacy_2_icon);
        } else if (intimacyCount >= 5 && intimacyCount <= 19.9) {
            intimacyIcon.setImageResource(R.mipmap.intimacy_3_icon);
        } else if (intimacyCount >= 20 && intimacyCount <= 49.9) {
            intimacyIcon.setImageResource(R.mipmap.intimacy_4_icon);
        } else if (intimacyCount >= 50 && intimacyCount <= 199.9) {
            intimacyIcon.setImageResource(R.mipmap.intimacy_5_icon);
        } else if (intimacyCount >= 200) {
            intimacyIcon.setImageResource(R.mipmap.intimacy_6_icon);
        }
    }

    /**
     * 更新intimacyInfo状态并同步到UI表现。
     */
    public void setIntimacyInfo(String targetHeadUrl,
                                long targetUid,
                                String myHeadUrl,
                                String onLineStatus,
                                int onLine,
                                float intimacyCount) {
        if (PatchProxy.proxy(new Object[]{targetHeadUrl, targetUid, myHeadUrl, onLineStatus, onLine, intimacyCount}, this, patchRedirect, false, 10098, new Class[]{String.class, Long.class, String.class, String.class, Integer.class, Float.class}, Void.class).isSupported) {
            return;
        }
        // This switches to intimacy mode. The click handler captures targetUid, so each call
        // rebinds it to the latest target.
        intimacyLayout.setVisibility(VISIBLE);
        normalTitleLayout.setVisibility(GONE);
        intimacyLayout.setOnClickListener(view -> showCloseFriendDialog(targetUid, view));

        // Both avatars are requested at 28dp square; on a density of 3 that is 84 by 84 pixels.
        String url = ImageUrls.getScaledImageUrl(targetHeadUrl, DensityUtils.dp2px(AppContext.get(), 28), DensityUtils.dp2px(AppContext.get(), 28));
        FrescoImageLoader.loadImage(targetHeadView, url, ImageRequest.CacheChoice.DEFAULT);

        String mHeadUrl = ImageUrls.getScaledImageUrl(myHeadUrl, DensityUtils.dp2px(AppContext.get(), 28), DensityUtils.dp2px(AppContext.get(), 28));
        FrescoImageLoader.loadImage(selfHeadView, mHeadUrl, ImageRequest.CacheChoice.DEFAULT);

        // Online codes 1 and 2 get the online style. Any other code gets the "刚刚来过" label with
        // custom colors, after the previous style is cleared.
        if (onLine == 1 || onLine == 2) {
            OnlineStatusStyler.applyOnlineStyle(intimacyOnlineText);
        } else {
            OnlineStatusStyler.clearStyle(intimacyOnlineText);
            OnlineStatusStyler.applyStatusStyle(intimacyOnlineText, "刚刚来过", "#E2FFDD", "#159500");
        }
        setIntimacy(intimacyCount);

    }

    /**
     * 展示showCloseFriendDialog并完成界面展示。
     */
    private void showCloseFriendDialog(long targetUid, View view) {
        if (PatchProxy.proxy(new Object[]{targetUid, view}, this, patchRedirect, false, 10107, new Class[]{Long.class, View.class}, Void.class).isSupported) {
            return;
        }
        // The dialog is created once and reused. A tap while it is showing is ignored, so the
        // friends list is not loaded twice.
        if (closeFriendDialog == null) {
            closeFriendDialog = new CloseFriendDialog(getContext());
        }
        if (closeFriendDialog.isShowing()) {
            return;
        }
        closeFriendDialog.loadTargetCloseFriends(targetUid);
    }

    /**
     * 隐藏onlineViews相关组件。
     */
    public void hideOnlineViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10099, new Class[0], Void.class).isSupported) {
            return;
        }
        normalOnlineText.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    /**
     * 更新普通标题文字。
     */
    public void setNormalTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 10101, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title)) {
            normalTitleText.setText(title);
        }
    }

    /**
     * 设置titleAndsubtitle相关配置。
     */
    public void setTitleAndSubtitle(String title, String onlineStatus) {
        if (PatchProxy.proxy(new Object[]{title, onlineStatus}, this, patchRedirect, false, 10102, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        setNormalTitle(title);

        // An empty status leaves the online label as it was; it is not hidden here.
        if (!TextUtils.isEmpty(onlineStatus)) {
            normalOnlineText.setVisibility(View.VISIBLE);
            normalOnlineText.setText(onlineStatus);
            normalOnlineText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(AppContext.get(), 8), Color.parseColor("#D9FDED")));
            normalOnlineText.setTextColor(Color.parseColor("#00C973"));
            // Clearing compound drawables removes any icon a previous style left on this label.
            normalOnlineText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 获取Im_titleNormalTv相关数据。
     */
    public TextView getIm_title_normal_tv() {
        return normalTitleText;
    }

    /**
     * 脱离窗口时关闭正在显示的亲密好友弹窗。
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10103, new Class[0], Void.class).isSupported) {
            return;
        }
        // A dialog that is still showing is dismissed, so it does not outlive the title bar's
        // window.
        super.onDetachedFromWindow();
        if (closeFriendDialog != null && closeFriendDialog.isShowing()) {
            closeFriendDialog.dismiss();
        }
    }

    /**
     * 设置unReadCount相关配置。
     */
    public void setUnReadCount(int count) {
        if (PatchProxy.proxy(new Object[]{count}, this, patchRedirect, false, 10104, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Counts above 10 use the wider badge background; 10 and below use the single-digit one.
        unreadCountText.setBackgroundResource(count > 10 ? R.drawable.simple_num_tip_bg : R.drawable.simple_single_num_tip_bg);
        // Counts above 999 are capped as "999+", and zero or negative counts hide the badge.
        if (count > 999) {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText("999+");
        } else if (count > 0) {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText(count + "");
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * 分发更多按钮与目标头像的点击。
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10105, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only the more button and the target avatar container have this view as their listener.
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_chatting_more:
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
                break;
            case R.id.target_head_lin:
                if (clickListener != null) {
                    clickListener.onTargetHeadClick();
                }
                break;
        }
    }

    /**
     * 更新普通标题Color状态并同步到UI表现。
     */
    public void setNormalTitleColor(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, patchRedirect, false, 10106, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on unknown input, so the color must be
        // a form such as "#RRGGBB" or "#AARRGGBB".
        normalTitleText.setTextColor(Color.parseColor(color));
    }

    /**
     * 获取页面布局ID。
     */
    @Override
    public int getLayoutId() {
        return R.layout.im_titlebar_layout;
    }

    /**
     * 标题栏点击回调。
     */
    public interface ClickListener {
        void onMoreClick();

        /**
         * 目标头像点击。
         */
        void onTargetHeadClick();
    }
}
