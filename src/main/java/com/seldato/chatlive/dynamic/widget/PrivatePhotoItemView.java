/*
 * Binds one DynamicMessageData feed entry into a card. setData hands the entry to the embedded
 * UserInfoView and PrivatePhotoView, then fills in the description, praise count and icon, comment
 * count and time, plus the heart or remove control, which depends on whether the viewer wrote the
 * entry. onFinishInflate resolves every child view that setData writes to, so it must run first.
 * onClick sends clicks on the praise row, heart and remove label to DynamicViewClickManager or to
 * chat navigation, using the messageData stored by the last setData call. The comment row becomes
 * clickable only through setClickListener, and setThumbUp updates the stored entry in place after
 * a praise.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackUgcChatClick;
import com.seldato.chatlive.dynamic.bean.DynamicExtraInfoData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivatePhotoItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Handed to every PatchProxy.proxy call in this class; whenever that call reports isSupported,
     * the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrivatePhotoItemView(Context context) {
        this(context, null);
    }

    public PrivatePhotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivatePhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become direct children of this layout and
        // the findViewById calls in onFinishInflate resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_private_photo_item_view, this, true);

    }

    public UserInfoView getUserInfoView() {
        return userInfoView;
    }

    public UserInfoView userInfoView;
    public PrivatePhotoView privatePhotoView;
    private TextView descText;
    private LinearLayout goodLayout;
    private TextView praiseText;
    private ImageView likeImage;
    private ImageView heartImage;
    private LinearLayout commentLayout;
    private TextView timeText;
    /**
     * Entry from the last setData call; onClick reads it and setThumbUp changes its counters in
     * place, so both need setData to have run first.
     */
    private DynamicMessageData messageData;
    private boolean myMode;
    private TextView commentText;
    private TextView removeText;
    private View lineView;


    /**
     * Dereferences private_content, extra_info and user_info without null checks, so each must be
     * present on the entry.
     */
    public void setData(DynamicMessageData messageData) {
        if (PatchProxy.proxy(new Object[]{messageData}, this, changeQuickRedirect, false, 7380, new Class[]{DynamicMessageData.class}, Void.class).isSupported) {
            return;
        }
        this.messageData = messageData;
        userInfoView.setData(messageData);
        privatePhotoView.setData(messageData);
        // A null description is replaced by an empty string so the view does not keep text from an
        // entry bound earlier.
        if (messageData.private_content.text != null) {
            descText.setText(messageData.private_content.text);
        } else {
            descText.setText("");
        }
        goodLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(VISIBLE);
        DynamicExtraInfoData extraInfoData = messageData.extra_info;
        praiseText.setText("" + extraInfoData.praise_num);
        if (extraInfoData.isHasPraise()) {
            likeImage.setImageResource(R.mipmap.icon_dynamic_liked);
        } else {
            likeImage.setImageResource(R.mipmap.icon_dynamic_like);
        }

        // Any positive count is shown as its number, e.g. 3 shows "3"; a count of zero or below
        // shows a fixed label instead.
        if (extraInfoData.comment_num > 0) {
            commentText.setText("" + extraInfoData.comment_num);
        } else {
            commentText.setText("评论");
        }

        // When the entry's author is the logged-in user, the heart is hidden, the remove label is
        // shown and the divider is laid out below that label.
        if (messageData.user_info.uid ==
                LoginManager.getInstance().getUid()) {
            heartImage.setVisibility(GONE);
            removeText.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lineView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.remove_tv);
            lineView.setLayoutParams(params);

        } else {

            // For other users the heart shows unless button_hide is set, and its icon follows
            // have_greet, the same flag onClick uses to choose between opening chat and sending a
            // like.
            if (!extraInfoData.button_hide) {
                heartImage.setVisibility(View.VISIBLE);
                if (messageData.user_info.have_greet) {
                    heartImage.setImageResource(R.mipmap.icon_dynamic_heart_liked);
                } else {
                    heartImage.setImageResource(R.mipmap.icon_dynamic_heart_like);
                }
            } else {
                heartImage.setVisibility(View.GONE);
            }

            removeText.setVisibility(GONE);
        }

        praiseText.setText("" + extraInfoData.praise_num);
        // TextUtils.isEmpty is true for null as well as "", so either case falls back to the fixed
        // label.
        if (TextUtils.isEmpty(messageData.time)) {
            timeText.setText("24小时前");
        } else {
            timeText.setText(messageData.time);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7381, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();

        userInfoView = (UserInfoView) findViewById(R.id.lin_user_info);
        privatePhotoView = (PrivatePhotoView) findViewById(R.id.private_photo);
        descText = (TextView) findViewById(R.id.text_desc);
        praiseText = (TextView) findViewById(R.id.good_tv);
        likeImage = (ImageView) findViewById(R.id.img_good);
        heartImage = (ImageView) findViewById(R.id.im_like);
        goodLayout = (LinearLayout) findViewById(R.id.lin_good);
        removeText = (TextView) findViewById(R.id.remove_tv);
        lineView = findViewById(R.id.line);
        commentText = (TextView) findViewById(R.id.comment_tv);
        commentLayout = findViewById(R.id.lin_comment);
        timeText = (TextView) findViewById(R.id.time);
        setClickable(true);
        goodLayout.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(goodLayout);
        heartImage.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(heartImage);
        // commentLayout gets no listener here; only setClickListener attaches one, so the
        // lin_comment case in onClick cannot fire before that call.
        removeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7382, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.lin_good:
                // Only sends the praise request for this feed_id; the shown count and icon change
                // in setThumbUp, not here.
                DynamicViewClickManager.getInstance().requestThumbsUp(messageData.feed_id);
                break;
            case R.id.im_like:
                // If have_greet is true, a tracking event is sent and the chat room with the
                // author opens; if it is false, a like is sent for the whole entry instead.
                if (messageData.user_info.have_greet) {
                    Trackers.getInstance().sendTrackData(new TrackUgcChatClick());
                    ActivityNavigator.openChatRoomDefault(getContext(), messageData.user_info);
                } else {
                    DynamicViewClickManager.getInstance().clickLike(messageData);
                }
                break;
            case R.id.remove_tv:
                DynamicViewClickManager.getInstance().showDeleteDialog(getContext(), messageData.feed_id);
                break;
            case R.id.lin_comment:
                // The listener is optional, since setClickListener may be given null.
                if (clickListener != null) {
                    clickListener.onCommentClick();
                }
                break;
        }
    }

    /**
     * Applies a praise the server accepted: the icon is chosen from the praise state as stored
     * before this call, so an unpraised photo shows the praised icon, then the photo is marked
     * praised. praise_num goes up by one, e.g. 5 becomes 6.
     */
    public void setThumbUp(long mine) {
        if (PatchProxy.proxy(new Object[]{mine}, this, changeQuickRedirect, false, 7383, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        if (messageData.extra_info.isHasPraise()) {
            likeImage.setImageResource(R.mipmap.icon_dynamic_like);
        } else {
            likeImage.setImageResource(R.mipmap.icon_dynamic_liked);
        }
        messageData.extra_info.has_praise = 1;
        messageData.extra_info.praise_num++;
        praiseText.setText("" + messageData.extra_info.praise_num);
    }

    public void setMyMode(boolean myMode) {
        this.myMode = myMode;
    }

    private CommentClickListener clickListener;

    /**
     * Stores the callback and installs this view as the comment row's click handler; with a null
     * callback the row becomes clickable but onClick skips the call.
     */
    public void setClickListener(CommentClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 7386, new Class[]{CommentClickListener.class}, Void.class).isSupported) {
            return;
        }
        this.clickListener = clickListener;
        commentLayout.setOnClickListener(this);
    }

    /**
     * Callback run from onClick when the comment row is tapped.
     */
    public interface CommentClickListener {
        public void onCommentClick();
    }
}
