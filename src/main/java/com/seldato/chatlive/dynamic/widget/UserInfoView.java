/*
 * Renders the author header of a dynamic feed item: avatar, nickname, an age badge styled by
 * gender, a real-certification icon, a follow button, and magnate and level tags. The constructor
 * inflates the layout into this view. onFinishInflate looks up the children and registers this
 * view as their click listener, and setData then fills them from one message's user_info and
 * extra_info. setData keeps the user entity that onClick and setFollowData later read. Avatar taps
 * open that user's page unless setAvatarClick disabled them or the user is the logged-in one, and
 * follow taps pass the entity to DynamicViewClickManager.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.track.TrackDynamicvideoPictureClick;
import com.seldato.chatlive.common.track.TrackUgcFocusClick;
import com.seldato.chatlive.dynamic.bean.DynamicExtraInfoData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.tracker.Trackers;

public class UserInfoView extends RelativeLayout implements View.OnClickListener {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView genderAgeView;
    private ImageView realIconView;
    private TextView followView;
    private TextView magnateView;
    private TextView maleLevelView;
    /**
     * Set by every setData call, including to null when the message has no user, which the avatar
     * branch of onClick checks before use.
     */
    private UserInfoDetailEntity userInfo;
    /**
     * Starts true; only setAvatarClick changes it, and onClick reads it on each avatar tap.
     */
    private boolean avatarClickEnabled = true;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching with attachToRoot true makes this layout the direct parent of the inflated
        // children, so they can be found by id on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_user_info, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (SimpleDraweeView) findViewById(R.id.im_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderAgeView = (TextView) findViewById(R.id.tv_gender_age);
        realIconView = (ImageView) findViewById(R.id.iv_real_icon);
        followView = (TextView) findViewById(R.id.tv_follow);
        magnateView = (TextView) findViewById(R.id.my_magnate_tv);
        maleLevelView = (TextView) findViewById(R.id.my_male_level_tv);
        followView.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(followView);
        avatarView.setOnClickListener(this);
    }

    public void setData(DynamicMessageData data) {
        userInfo = data.user_info;
        DynamicExtraInfoData extraInfoData = data.extra_info;
        // With no user, every child keeps whatever the previous binding showed, but userInfo is
        // already null, so avatar taps stop acting.
        if (userInfo == null) {
            return;
        }
        String nick = userInfo.nick;
        // An empty nick leaves the earlier name in place rather than clearing it.
        if (!TextUtils.isEmpty(nick)) {
            nameView.setText(nick);
        }
        genderAgeView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "rec.ttf"));
        // Concatenating with an empty string turns the numeric age into text, e.g. age 23 shows as
        // "23" beside the gender icon.
        genderAgeView.setText(userInfo.age + "");
        if (userInfo.isMale()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // sized to the intrinsic size first, or the icon would not appear at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            genderAgeView.setCompoundDrawables(drawable, null, null, null);
            // Passing the same start and end colour gives a flat 8dp-radius pill, while the other
            // branch passes two colours for a gradient.
            genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 8.0F), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            genderAgeView.setCompoundDrawables(drawable, null, null, null);
            genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 8.0F), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")));
        }
        // Replaces the avatar with a bundled resource before the remote portrait loads, so a
        // reused view does not keep showing the previous user's picture.
        avatarView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558506"));
        // Requests the portrait scaled to the 42dp avatar size in pixels, e.g. 126 by 126 at a
        // density of 3.
        String u = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dp2px(getContext(), 42.0F), DensityUtils.dp2px(getContext(), 42.0F));
        avatarView.setTag(null);
        FrescoImageLoader.loadImage(avatarView, u, ImageRequest.CacheChoice.DEFAULT);
        // Only the value 1 counts as certified, and any other value hides the icon.
        if (userInfo.is_real_cert == 1) {
            realIconView.setVisibility(View.VISIBLE);
        } else {
            realIconView.setVisibility(View.GONE);
        }
        // button_hide overrides follow state: when set, the button is hidden whether or not the
        // user is already followed.
        if(extraInfoData.button_hide) {
            followView.setVisibility(View.GONE);
        } else {
            if (!userInfo.isFollow()) {
                showFollowButton();
            } else {
                showFollowedButton();
            }
        }
        UserTagBinder.bindMagnate(magnateView, userInfo.magnates,
                DensityUtils.dp2px(AppContext.getContext(), 15.0F), DensityUtils.dp2px(AppContext.getContext(), 15.0F));
        UserTagBinder.bindLevelInfo(maleLevelView, userInfo.male_level);
    }

    private void showFollowButton() {
        followView.setVisibility(View.VISIBLE);
        followView.setText("关注");
        followView.setTextColor(Color.WHITE);
        followView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 13.5f),
                Color.parseColor("#FF4497")));
    }

    private void showFollowedButton() {
        followView.setVisibility(View.VISIBLE);
        followView.setText("已关注");
        followView.setBackgroundResource(R.drawable.bg_dynamic_follow);
        followView.setTextColor(Color.parseColor("#727E99"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.im_icon:
                // Own avatar is not opened
                if (avatarClickEnabled && userInfo != null) {
                    // Tapping one's own avatar does nothing, and the click is tracked only when a
                    // page is actually opened.
                    if (LoginManager.getInstance().getUid() != userInfo.uid) {
                        DynamicViewClickManager.getInstance().openMoving(getContext(), userInfo.uid);
                        Trackers.getInstance().sendTrackData(new TrackDynamicvideoPictureClick());
                    }
                }
                break;
            case R.id.tv_follow:
                // The click is tracked on every tap, before the follow request is made.
                Trackers.getInstance().sendTrackData(new TrackUgcFocusClick());
                //关注
                DynamicViewClickManager.getInstance().requestFollow(getContext(), userInfo);
                break;
        }
    }

    public void setFollowData(int state) {
        // Only relation 0 is treated as not yet followed, and setting it to 1 makes later calls
        // leave the button alone.
        if(userInfo.relation == 0) {
            userInfo.relation = 1;
            showFollowedButton();
        }
    }

    /**
     * Read at tap time, so the change applies to the next avatar tap without calling setData
     * again.
     */
    public void setAvatarClick(boolean click) {
        avatarClickEnabled = click;
    }
}
