/*
 * Chat item for a private-photo message, built from an inflated layout whose corner rounding and
 * caption depend on a styled attribute. setData keeps the message content and loads a 150 dp
 * scaled image: blurred with a lock icon when the content is locked, plain otherwise. Tapping the
 * photo opens BigPhotoActivity only for unlocked content. onClick reads the stored content, so
 * setData must run before the photo can be tapped.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessagePrivatePhotoContent;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.userinfo.BigPhotoActivity;
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @ 类描述：私信图片
 */

public class PrivatePhotoView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView lockText;
    private SimpleDraweeView photoView;
    /**
     * Value 1 rounds all four corners and hides the caption; any other value rounds only the top
     * corners above a white caption whose bottom corners are rounded.
     */
    private int photoStyle;
    private ImageView lockIcon;
    private IMChatMessagePrivatePhotoContent content;

    public PrivatePhotoView(Context context) {
        this(context, null);
    }

    public PrivatePhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivatePhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PrivatePhotoView);
        // Reads the first attribute of the PrivatePhotoView styleable, defaulting to 0 when unset.
        photoStyle = a.getInt(0, 0);
        // The TypedArray is returned to its pool once the value is read.
        a.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_private_photo_item, this, true);
        photoView = (SimpleDraweeView) findViewById(R.id.private_photo);
        lockText = (TextView) findViewById(R.id.lock_text);
        lockIcon = (ImageView) findViewById(R.id.icon_lock);
        if (photoStyle == 1) {
            lockText.setVisibility(GONE);
            photoView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10)));
        } else {
            lockText.setVisibility(VISIBLE);
            lockText.setBackground(ShapeDrawables.createBottomRoundRect(DensityUtils.dip2px(getContext(), 10), Color.WHITE));
            photoView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), 0, 0));
        }
        setOrientation(VERTICAL);
        photoView.setOnClickListener(this);
    }

    public void setData(IMChatMessagePrivatePhotoContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 11142, new Class[]{IMChatMessagePrivatePhotoContent.class}, Void.class).isSupported) return;
        this.content = content;
        // Requests the image scaled to 150 dp in both directions rather than at full size.
        String photo = ImageUrls.getScaledImageUrl(content.img_url, DensityUtils.dip2px(getContext(), 150), DensityUtils.dip2px(getContext(), 150));
        photoView.setTag(null);
        // An empty URL returns early, leaving whatever image, lock icon and caption the view
        // showed before.
        if (TextUtils.isEmpty(photo)) {
            return;
        }
        if (content.isLock()) {
            // Locked content only ever gets the blurred image; the clear one is never loaded here.
            UserFreeDialog.loadBlurredImage(photoView, photo,
                    UserFreeDialog.createBlurPostprocessor(12, 11));
            lockIcon.setVisibility(View.VISIBLE);
            // Only the captioned style shows the message text under the locked photo, restoring
            // top-only rounding to match.
            if (photoStyle == 0) {
                lockText.setText(content.content);
                lockText.setVisibility(View.VISIBLE);
                lockText.setBackground(ShapeDrawables.createBottomRoundRect(DensityUtils.dip2px(getContext(), 10), Color.WHITE));
                photoView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), 0, 0));
            }
        } else {
            lockIcon.setVisibility(View.GONE);
            lockText.setVisibility(View.GONE);
            // Unlocked photos have no caption below, so all four corners are rounded whatever the
            // style.
            photoView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 10)));
            //从缓存或网络加载
            FrescoImageLoader.loadImage(photoView, photo, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11143, new Class[]{View.class}, Void.class).isSupported) return;
        switch (v.getId()) {
            case R.id.private_photo:
                // Taps on locked photos are ignored.
                if (!content.isLock()) {
                    Intent intent = new Intent(getContext(), BigPhotoActivity.class);
                    // The full-size view gets the original img_url, not the scaled address used
                    // for the thumbnail.
                    intent.putExtra("url", content.img_url);
                    getContext().startActivity(intent);
                }
                break;
        }
    }
}
