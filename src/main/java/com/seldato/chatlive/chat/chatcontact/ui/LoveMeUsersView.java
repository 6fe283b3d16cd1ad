/*
 * Entry row with a fixed avatar, a title, content text and a badge that is an 8dp empty dot, a
 * number capped at "99+", or hidden. bindFansConfig stores the given count and red-point flag,
 * then updates the badge and, when non-empty, the content text; setBadgeCount updates the badge
 * from a count alone. With no flag and no count, the dot still appears for a user who is not male
 * and whose per-user preference flag has not been set.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.homehall.IMBaseReqBean;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.tools.DraweeImageUtils;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;

public class LoveMeUsersView extends PercentRelativeLayout {

    public SimpleDraweeView avatarView;
    public TextView titleView;
    public TextView contentView;
    private TextView redDot;
    private Context context;

    /**
     * Last count given by bindFansConfig, exposed through getRedCount; setBadgeCount does not
     * update it.
     */
    private int redCount;
    private boolean showRedPoint;

    public int getRedCount() {
        return redCount;
    }


    public LoveMeUsersView(Context context) {
        super(context);
        initView(context);
    }

    public LoveMeUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoveMeUsersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_lovemeusers, this);
        bindViews();
    }


    public void bindFansConfig(IMBaseReqBean.DataBean.FansConfigInfo info) {
        redCount = info.red_count;
        showRedPoint = info.is_show_red_point;
        updateBadge(info.red_count, info.is_show_red_point);
        if (!TextUtils.isEmpty(info.content)) {
            contentView.setText(info.content);
        }
    }

    public void updateBadge(int count, boolean is_show_red_point) {
        // The red-point flag wins over any count, so a set flag with count 5 still shows an empty
        // dot.
        if (is_show_red_point) {
            showDot();
        } else if (count > 0) {
            redDot.setVisibility(VISIBLE);
            // Switches back from the fixed 8dp dot size so the badge can grow to fit its number.
            redDot.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            redDot.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            setBadgeText(redDot, count);
        } else {
            // The preference key is the user id plus a fixed suffix, so each account on the device
            // has its own flag, which defaults to false.
            boolean isHaveEntered = SharedPrefs.booleanPref(LoginManager.getInstance().getUid() + "IS_HAVE_ENTERED_LOVEME_PAGE", false).get();
            if (LoginManager.getInstance().isMale() || isHaveEntered) {
                redDot.setVisibility(GONE);
            } else {
                showDot();
            }
        }
    }

    private void showDot() {
        redDot.setVisibility(VISIBLE);
        redDot.getLayoutParams().width = DensityUtils.dp2px(AppContext.getContext(), 8.0F);
        redDot.getLayoutParams().height = DensityUtils.dp2px(AppContext.getContext(), 8.0F);
        redDot.setText("");
    }

    public void setBadgeCount(int count) {
        updateBadge(count, false);
    }

    private void setBadgeText(TextView badge, int count) {
        if (count > 0) {
            badge.setVisibility(VISIBLE);
            // For example, 150 shows "99+" at a smaller text size while 42 shows "42"; a count of
            // zero or less leaves the badge unchanged.
            if (count > 99) {
                badge.setText("99+");
                badge.setTextSize(6.5f);
            } else
                badge.setText(count + "");
        }
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        redDot = (TextView) findViewById(R.id.red_icon);
        DraweeImageUtils.loadDrawableResource(avatarView, R.mipmap.im_love_me);
    }
}
