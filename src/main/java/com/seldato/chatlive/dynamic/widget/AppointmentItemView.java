/*
 * Renders one appointment post in a feed: the author's info and photos, the theme, deadline,
 * location and wished traits, a sign-up button whose look follows the date status, and the avatars
 * of users who joined. setData fills the child views found in onFinishInflate, so it must run
 * after inflation; reset clears the avatar row and join text so a view can be reused. Clicks on
 * the remove label and the sign button come to onClick, which hands them to
 * DynamicViewClickManager with the post's feed id. The bound post is kept in messageData so the
 * button and click handling can read its status later.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.track.TrackUgcEnrollClick;
import com.seldato.chatlive.dynamic.bean.DynamicDateContentData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;

public class AppointmentItemView extends RelativeLayout implements View.OnClickListener{

    public UserInfoView userInfoView;
    public TextView appointmentTypeView;
    public TextView appointmentTimeView;
    public TextView appointmentAddressView;
    public TextView appointmentExpectView;
    public TextView partakeInfoView;
    public TextView signView;
    public LinearLayout avatarContainer;
    private PhotoListView photoListView;
    private TextView removeView;
    private View lineView;
    /**
     * Post last passed to setData; updateSignButton and onClick read its date status, author uid
     * and feed id, so setData must have run before either is used.
     */
    public DynamicMessageData messageData;
    private boolean myMode;

    public AppointmentItemView(Context context) {
        this(context,null);
    }

    public AppointmentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with attachToRoot true, so its children become part of this view;
        // the lookups happen later in onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_appointment_item_view,this,true);
    }

    @Override
    public void onFinishInflate() {
        // Resolves the child views that setData and reset rely on, and routes clicks on the remove
        // label and sign button to onClick; the row itself is also made clickable.
        super.onFinishInflate();
        userInfoView = findViewById(R.id.lin_user_info);
        appointmentTypeView = findViewById(R.id.appointment_type);
        appointmentTimeView = findViewById(R.id.appointment_time);
        appointmentAddressView = findViewById(R.id.appointment_address);
        appointmentExpectView = findViewById(R.id.appointment_expect);
        partakeInfoView = findViewById(R.id.partake_info);
        signView = findViewById(R.id.tv_sign);
        avatarContainer = findViewById(R.id.avatar_lin);
        photoListView = findViewById(R.id.img_rel);
        removeView = findViewById(R.id.remove_tv);
        lineView = findViewById(R.id.line);
        removeView.setOnClickListener(this);
        signView.setOnClickListener(this);
        setClickable(true);
    }

    /**
     * Binds one post; messageData, its user_info, date_content, date_content.join_user and
     * extra_info must all be non-null, since each is dereferenced without a check.
     */
    public void setData(DynamicMessageData messageData) {
        this.messageData = messageData;
        // Only the author of the post may remove it
        if(messageData.user_info.uid == LoginManager.getInstance().getUid()) {
            removeView.setVisibility(VISIBLE);
            // addRule with BELOW replaces the previous BELOW anchor, so a recycled view switches
            // cleanly between putting the divider under the remove label and under the photos.
            LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            lineLayoutParams.addRule(BELOW,R.id.remove_tv);
            lineView.setLayoutParams(lineLayoutParams);
        } else {
            removeView.setVisibility(GONE);
            LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            lineLayoutParams.addRule(BELOW,R.id.img_rel);
            lineView.setLayoutParams(lineLayoutParams);
        }
        // Undoes reset(): the avatar row and join text are made visible again before being
        // refilled.
        avatarContainer.setVisibility(VISIBLE);
        partakeInfoView.setVisibility(VISIBLE);
        userInfoView.setData(messageData);
        photoListView.setData(messageData);
        userInfoView.setAvatarClick(false);
        DynamicDateContentData dynamicDateContentData = messageData.date_content;
        appointmentTypeView.setText(dynamicDateContentData.theme);
        appointmentTimeView.setText(dynamicDateContentData.deadline);
        appointmentAddressView.setText(dynamicDateContentData.location);
        // Joins the wished traits with slashes after a fixed prefix; e.g. hope {"a","b","c"} gives
        // the prefix followed by "a/b/c", and a null array leaves only the prefix.
        StringBuilder stringBuilder = new StringBuilder("希望Ta：");
        if(dynamicDateContentData.hope!=null) {
            for(int i = 0;i<dynamicDateContentData.hope.length;i++){
                stringBuilder.append(dynamicDateContentData.hope[i]);
                if(i!=dynamicDateContentData.hope.length-1) {
                    stringBuilder.append("/");
                }
            }
        }
        appointmentExpectView.setText(stringBuilder);
        // The server flag hides the sign button outright; otherwise its label and colors follow
        // date_status.
        if(!messageData.extra_info.button_hide) {
            updateSignButton();
        } else {
            signView.setVisibility(GONE);
        }
        DynamicDateContentData.JoinUser joinUser = dynamicDateContentData.join_user;
        // A count of zero or below shows the no-signup text; e.g. join_num 3 shows the count form
        // with 3 placed inside it.
        if(joinUser.join_num<=0) {
            partakeInfoView.setText("还没人报名");
        } else {
            partakeInfoView.setText("等"+joinUser.join_num+"人报名");
            partakeInfoView.setVisibility(VISIBLE);
        }
        // Cleared first so a reused view does not keep avatars from the previous post.
        avatarContainer.removeAllViews();
        // Status 3: a partner was chosen, show only that user's avatar
        if(dynamicDateContentData.date_status == 3 && dynamicDateContentData.selected_user!=null) {
            String url = dynamicDateContentData.selected_user.portrait;
            SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
            draweeView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            // Each avatar is a 32 dp circle with a 6 dp right gap, and the URL asks for an image
            // scaled to that same pixel size.
            FrescoImageLoader.loadImage(draweeView,ImageUrls.getScaledImageUrl(url, DensityUtils.dpToPx(getContext(),32),DensityUtils.dpToPx(getContext(),32)), ImageRequest.CacheChoice.DEFAULT);
            LinearLayout.LayoutParams draweeViewLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(),32),DensityUtils.dpToPx(getContext(),32));
            draweeViewLayoutParams.rightMargin = DensityUtils.dpToPx(getContext(),6);
            draweeView.setLayoutParams(draweeViewLayoutParams);
            avatarContainer.addView(draweeView);
            // The match text replaces the join count set above.
            partakeInfoView.setText("约会成功");
        } else {
            // With no joined users the row stays empty; returning here skips nothing else, since
            // the loop is the last step.
            if(CollectionUtils.isEmpty(joinUser.user_list)) {
                return;
            }
            for(UserInfoDetailEntity userInfoDetailEntity : joinUser.user_list) {
                SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
                draweeView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                FrescoImageLoader.loadImage(draweeView,ImageUrls.getScaledImageUrl(userInfoDetailEntity.portrait, DensityUtils.dpToPx(getContext(),32),DensityUtils.dpToPx(getContext(),32)), ImageRequest.CacheChoice.DEFAULT);
                LinearLayout.LayoutParams draweeViewLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(),32),DensityUtils.dpToPx(getContext(),32));
                draweeViewLayoutParams.rightMargin = DensityUtils.dpToPx(getContext(),6);
                draweeView.setLayoutParams(draweeViewLayoutParams);
                avatarContainer.addView(draweeView);
            }
        }
    }

    /**
     * Styles the sign button by date_status: 1 invites sign-up, 2 shows already signed up, 4 shows
     * expired, and 3 or 5 hide it. Any other value keeps it visible with whatever text and
     * background it had before.
     */
    private void updateSignButton() {
        signView.setVisibility(VISIBLE);
        switch (messageData.date_content.date_status) {
            case 1:
                signView.setText("我要报名");
                signView.setTextColor(Color.parseColor("#FF587F"));
                signView.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dpToPx(getContext(),1), Color.parseColor("#66FF4B96"), 0,DensityUtils.dpToPx(getContext(),4)));
                break;
            case 2:
                signView.setText("我已报名");
                signView.setTextColor(Color.parseColor("#727E99"));
                signView.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dpToPx(getContext(),1),Color.parseColor("#BFC6DC"),0,DensityUtils.dpToPx(getContext(),4)));
                break;
            case 4:
                signView.setText("已过期");
                signView.setTextColor(Color.parseColor("#BFC6DC"));
                signView.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dpToPx(getContext(),1),Color.parseColor("#BFC6DC"),0,DensityUtils.dpToPx(getContext(),4)));
                break;
            case 3:
            case 5:
                signView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the remove label and sign button reach here. Remove opens the delete dialog for
        // this feed id. Sign acts only while date_status is 1, sending a tracking event and then
        // the greet request with the author's uid and feed id; in other states a sign tap does
        // nothing.
        int id = view.getId();
        if (id != R.id.remove_tv) {
            if (id == R.id.tv_sign && messageData.date_content.date_status == 1) {
                Trackers.getInstance().sendTrackData(new TrackUgcEnrollClick());
                DynamicViewClickManager.getInstance().clickGreet(getContext(),messageData.user_info.uid,messageData.feed_id);
            }
        } else {
            DynamicViewClickManager.getInstance().showDeleteDialog(getContext(),messageData.feed_id);
        }
    }

    /**
     * Hides and empties the avatar row and join text; setData makes both visible again.
     */
    public void reset() {
        avatarContainer.setVisibility(GONE);
        partakeInfoView.setVisibility(GONE);
        avatarContainer.removeAllViews();
        partakeInfoView.setText("");
    }

    public void setMyMode(boolean myMode) {
        this.myMode = myMode;
    }
}
