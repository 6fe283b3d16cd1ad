/*
 * Shows a confession-success message in chat: the confession JSON carried by the message is
 * parsed, a title is chosen by whether the message's user is the logged-in user, and the
 * description and two 40 dp avatars are filled in. All child views are looked up once in the
 * constructor, right after the layout is inflated into this view, and setData only updates them.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.ConfessionContent;
import com.seldato.chatlive.chat.chatroom.entity.MessageContent.ConfessionMessage;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.json.GsonUtils;

import torviNor.util.DensityUtil;

/**
 * @说明 告白IM成功
 */

public class ConfessionIMSuccessView extends RelativeLayout {

    private TextView descText;
    private TextView titleText;
    private SimpleDraweeView leftAvatar;
    private SimpleDraweeView rightAvatar;

    public ConfessionIMSuccessView(Context context) {
        this(context, null);
    }

    public ConfessionIMSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfessionIMSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_im_confession_view, this, true);
        descText = findViewById(R.id.describe_tv);
        titleText = findViewById(R.id.title);
        leftAvatar = findViewById(R.id.left_avatar);
        rightAvatar = findViewById(R.id.right_avatar);
    }

    public <MESSAGE extends ConfessionMessage> void setData(MESSAGE message) {
        // The confession arrives as a JSON string inside the message; if parsing yields null,
        // every view keeps its current content.
        ConfessionContent confession = GsonUtils.fromJson(message.getConfession(), ConfessionContent.class);
        if (confession == null) {
            return;
        }

        int uid = LoginManager.getInstance().getUid();

        // Ids are compared as strings, so a logged-in uid of 1001 matches a user id of "1001"; a
        // match shows send_title, anything else receive_title.
        String toId = message.getMsgUiUser().getId();
        if (toId.equals(String.valueOf(uid))) {
            titleText.setText(confession.send_title);
        } else {
            titleText.setText(confession.receive_title);
        }


        descText.setText(confession.desc);

        // 40 dp is converted to pixels for the screen density and a scaled image URL is requested
        // at that size, so each avatar loads an image matching its view.
        String leftAvatarUrl = ImageUrls.getScaledImageUrl(confession.avatar_left, DensityUtil.dipToPx(getContext(), 40), DensityUtil.dipToPx(getContext(), 40));
        FrescoImageLoader.loadImage(leftAvatar, leftAvatarUrl, ImageRequest.CacheChoice.DEFAULT);

        String rightAvatarUrl = ImageUrls.getScaledImageUrl(confession.avatar_right, DensityUtil.dipToPx(getContext(), 40), DensityUtil.dipToPx(getContext(), 40));
        FrescoImageLoader.loadImage(rightAvatar, rightAvatarUrl, ImageRequest.CacheChoice.DEFAULT);

    }
}
