/*
 * Shows one feed post in a list: author info, photos, text, time, praise count and icon, comment
 * count, and either a greet icon or a remove button. The constructor inflates the children,
 * onFinishInflate looks them up and wires clicks, and setData fills them and keeps the post for
 * later clicks. onClick turns taps into calls on DynamicViewClickManager, tracking events, opening
 * a chat or calling the comment listener. setThumbUp updates the stored post and the praise views
 * after a praise succeeds.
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
import com.seldato.chatlive.common.track.TrackDynamicvideoLikeClick;
import com.seldato.chatlive.common.track.TrackUgcChatClick;
import com.seldato.chatlive.dynamic.bean.DynamicExtraInfoData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.tracker.Trackers;

/**
 * 动态item
 */
public class DynamicItemView extends RelativeLayout implements View.OnClickListener {

    public UserInfoView userInfoView;

    public PhotoListView photoListView;

    /**
     * 内容
     */
    private TextView descText;

    /**
     * 点赞数
     */
    private TextView praiseText;

    /**
     * 点赞图标
     */
    private ImageView praiseIcon;

    /**
     * 喜欢（打招呼）按钮图标
     */
    private ImageView likeIcon;

    /**
     * 评论
     */
    private LinearLayout commentLayout;
    private TextView commentText;

    /**
     * 删除按钮
     */
    private TextView removeText;

    private View divider;


    private LinearLayout praiseLayout;

    private DynamicMessageData messageData;

    private boolean myModel;

    /**
     * 显示时间
     */
    private TextView timeText;

    /**
     * 评论按钮点击监听
     */
    private CommentClickListener clickListener;

    public DynamicItemView(Context context) {
        this(context, null);
    }

    public DynamicItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the lookups in onFinishInflate rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_item_view, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        userInfoView = (UserInfoView) findViewById(R.id.lin_user_info);

        photoListView = (PhotoListView) findViewById(R.id.img_rel);

        descText = (TextView) findViewById(R.id.text_desc);

        praiseText = (TextView) findViewById(R.id.good_tv);
        praiseIcon = (ImageView) findViewById(R.id.img_good);
        likeIcon = (ImageView) findViewById(R.id.im_like);

        praiseLayout = (LinearLayout) findViewById(R.id.lin_good);

        removeText = (TextView) findViewById(R.id.remove_tv);

        divider = findViewById(R.id.line);
        commentLayout = (LinearLayout) findViewById(R.id.lin_comment);
        commentText = (TextView) findViewById(R.id.comment_tv);

        timeText = (TextView) findViewById(R.id.time);

        setClickable(true);
        // The remove button gets a listener without the hook; the comment layout gets one only in
        // setClickListener.
        praiseLayout.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(praiseLayout);
        likeIcon.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(likeIcon);
        removeText.setOnClickListener(this);
    }


    public UserInfoView getUserInfoView() {
        return userInfoView;
    }

    /**
     * A null post returns at once and leaves whatever a previous call displayed.
     */
    public void setData(DynamicMessageData messageData) {
        if (messageData == null) return;

        praiseLayout.setVisibility(VISIBLE);
        commentLayout.setVisibility(VISIBLE);

        DynamicExtraInfoData extra_info = messageData.extra_info;

        praiseText.setText("" + extra_info.praise_num);
        if (extra_info.isHasPraise()) {
            praiseIcon.setImageResource(R.mipmap.icon_dynamic_liked);
        } else {
            praiseIcon.setImageResource(R.mipmap.icon_dynamic_like);
        }

        // A positive count shows the number; zero or less shows a fixed label instead.
        if (extra_info.comment_num > 0)
            commentText.setText("" + extra_info.comment_num);
        else commentText.setText("评论");


        // The post is the logged-in user's own: the greet icon is hidden, removing is offered, and
        // the divider is anchored below the remove button.
        if (messageData.user_info.uid == LoginManager.getInstance().getUid()) {
            likeIcon.setVisibility(GONE);
            removeText.setVisibility(VISIBLE);
            //重设divider位置
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) divider.getLayoutParams();
            // addRule replaces any earlier BELOW anchor, so a reused view switches cleanly between
            // the two branches.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.remove_tv);
            divider.setLayoutParams(layoutParams);
        } else {

            // For other users' posts, button_hide hides the greet icon; otherwise its image shows
            // whether a greeting was already sent.
            if (!extra_info.button_hide) {
                likeIcon.setVisibility(VISIBLE);
                if (messageData.user_info.have_greet) {
                    likeIcon.setImageResource(R.mipmap.icon_dynamic_heart_liked);
                } else {
                    likeIcon.setImageResource(R.mipmap.icon_dynamic_heart_like);
                }
            } else {
                likeIcon.setVisibility(GONE);
            }
            removeText.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) divider.getLayoutParams();
            layoutParams.addRule(BELOW, R.id.lin_good);
            divider.setLayoutParams(layoutParams);

        }

        // Stored for onClick and setThumbUp, which read the post set here.
        this.messageData = messageData;

        userInfoView.setData(messageData);
        photoListView.setData(messageData);
        descText.setText(messageData.normal_content.text);

        // An empty or null time falls back to a fixed label.
        if(TextUtils.isEmpty(messageData.time)){
            timeText.setText("24小时前");
        }else{
            timeText.setText(messageData.time);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.im_like:

                // A greeted author leads to a tracked jump into the chat room; otherwise the tap
                // is handed to clickLike.
                if (messageData.user_info.have_greet) {
                    TrackUgcChatClick trackUgcChatClick = new TrackUgcChatClick();
                    Trackers.getInstance().sendTrackData(trackUgcChatClick);
                    ActivityNavigator.openChatRoomDefault(getContext(), messageData.user_info);
                } else {

                    DynamicViewClickManager.getInstance().clickLike(messageData);
                }
                break;
            case R.id.lin_good:

                // Praising one's own post does nothing and sends no tracking event.
                if (LoginManager.getInstance().getUid() == messageData.user_info.uid)
                    return;

                DynamicViewClickManager.getInstance().requestThumbsUp(messageData.feed_id);
                TrackDynamicvideoLikeClick flowerImLoveClick = new TrackDynamicvideoLikeClick();
                Trackers.getInstance().sendTrackData(flowerImLoveClick);
                break;
            case R.id.remove_tv:
                DynamicViewClickManager.getInstance().showDeleteDialog(getContext(), messageData.feed_id);
                break;
            case R.id.lin_comment:
                // This case is only reached after setClickListener has registered the comment
                // layout, and the callback fires only if the listener is non-null.
                if (clickListener != null)
                    clickListener.onCommentClicked();
                break;
            default:
                break;
        }
    }

    public interface CommentClickListener {
        void onCommentClicked();
    }

    /**
     * Applies a praise the server accepted: the icon is chosen from the flag as stored before this
     * call, so an unpraised feed shows the praised icon, then the feed is marked praised. The count
     * goes up by one, e.g. 5 becomes 6.
     */
    public void setThumbUp(long feedId) {
        //刷新点赞
        if (messageData.extra_info.isHasPraise()) {
            praiseIcon.setImageResource(R.mipmap.icon_dynamic_like);
        } else {
            praiseIcon.setImageResource(R.mipmap.icon_dynamic_liked);
        }
        messageData.extra_info.has_praise = 1;
        //刷新点赞数目
        messageData.extra_info.praise_num = messageData.extra_info.praise_num + 1;
        praiseText.setText("" + messageData.extra_info.praise_num);

    }

    public void setMyModel(boolean myModel) {
        this.myModel = myModel;
    }

    /**
     * Registering the comment layout's click here, not in onFinishInflate, makes the comment area
     * respond only once a listener is given.
     */
    public void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
        commentLayout.setOnClickListener(this);
    }
}
