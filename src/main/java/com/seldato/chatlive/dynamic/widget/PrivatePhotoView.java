/*
 * Shows the private photo of one DynamicMessageData entry in a locked or unlocked state. setData
 * builds a scaled image URL. For locked content it loads a blurred image and shows the lock icon,
 * price and viewer count; for unlocked content it loads the plain image and hides those.
 * onFinishInflate resolves the children and styles the price and unlock labels, and must run
 * before setData. A tap on the photo opens the large-picture screen if the content is unlocked;
 * otherwise it records a tracking event and starts the unlock flow through
 * DynamicViewClickManager.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackUgcPayphotoClick;
import com.seldato.chatlive.dynamic.bean.DynamicExtraInfoData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.bean.DynamicPrivateContentData;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivatePhotoView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrivatePhotoView(@NonNull Context context) {
        this(context, null);
    }

    public PrivatePhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivatePhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_private_photo_info, this, true);
    }


    private SimpleDraweeView photoImage;
    private ImageView lockIcon;
    private TextView payText;
    private TextView unlockDescText;
    public TextView lookNumText;
    /**
     * Set by setData; onClick does nothing while it or its private_content is null, e.g. for a tap
     * before the first bind.
     */
    private DynamicMessageData messageData;

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7375, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        photoImage = (SimpleDraweeView) findViewById(R.id.private_photo_sim);
        lockIcon = (ImageView) findViewById(R.id.icon_lock);
        payText = (TextView) findViewById(R.id.tv_pay);
        unlockDescText = (TextView) findViewById(R.id.unlock_desc);
        lookNumText = (TextView) findViewById(R.id.look_num);

        // dp2px converts the 16.5 dp and 10 dp sizes to pixels for the device's density before
        // ShapeDrawables builds the label backgrounds.
        payText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 16.5F),
                Color.parseColor("#355CFE")));

        unlockDescText.setBackground(ShapeDrawables.createBottomRoundRect(DensityUtils.dp2px(getContext(), 10.0F),
                Color.parseColor("#38121212")));

        photoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7376, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (v.getId() == R.id.private_photo_sim) {
            if (null == messageData ||null == messageData.private_content ) {
                return;
            }
            // Unlocked content opens the large-picture screen; locked content sends a tracking
            // event and hands the author uid and feed_id to the unlock flow.
            if (messageData.private_content.isUnlock()) {
                ActivityNavigator.openDynamicBigPic(getContext(), messageData, 0);
            } else {

                Trackers.getInstance().sendTrackData(new TrackUgcPayphotoClick());
                DynamicViewClickManager.getInstance().clickUnlockPhoto(getContext(), messageData.user_info.uid,
                        messageData.feed_id);
            }
        }
    }

    public void setData(DynamicMessageData messageData) {
        if (PatchProxy.proxy(new Object[]{messageData}, this, changeQuickRedirect, false, 7377, new Class[]{DynamicMessageData.class}, Void.class).isSupported) {
            return;
        }
        this.messageData = messageData;
        DynamicPrivateContentData privateContentData = messageData.private_content;
        DynamicExtraInfoData extraInfoData = messageData.extra_info;
        // Requests an image scaled to 141 by 188 dp in pixels; at a density of 3 that is 423 by
        // 564.
        String url = ImageUrls.getScaledImageUrl(privateContentData.url, DensityUtils.dp2px(getContext(), 141.0F),
                DensityUtils.dp2px(getContext(),
                        188.0F));
        photoImage.setTag(null);
        // An empty or null URL ends binding here, before any of the lock, price, unlock or viewer
        // views are changed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!privateContentData.isUnlock()) {
            // Locked content is loaded through a blur postprocessor and shows the lock icon, the
            // price label and the viewer count; the price label is cost followed by a fixed
            // suffix, e.g. a cost of 30 gives "30" plus that suffix.
            UserFreeDialog.loadBlurredImage(photoImage, url, UserFreeDialog.createBlurPostprocessor(12,
                    11));
            lockIcon.setVisibility(VISIBLE);
            payText.setVisibility(VISIBLE);
            payText.setText(privateContentData.cost + "金币查看私照");
            unlockDescText.setVisibility(GONE);
            lookNumText.setVisibility(VISIBLE);
            lookNumText.setText(privateContentData.viewers);
        } else {
            lockIcon.setVisibility(GONE);
            payText.setVisibility(GONE);
            // Unlocked content hides the unlock description when the logged-in user is the author
            // and shows it to everyone else.
            if (messageData.user_info.uid ==
                    LoginManager.getInstance().getUid()) {
                unlockDescText.setVisibility(GONE);
            } else {
                unlockDescText.setVisibility(VISIBLE);
            }
            FrescoImageLoader.loadImage(photoImage, url, ImageRequest.CacheChoice.DEFAULT);
            lookNumText.setVisibility(GONE);
        }

    }

}
