/*
 * Shows one burn-after-viewing photo inside a chat message, in either a locked or an unlocked
 * state. The constructor inflates a fixed layout, reads displayMode from the view's styled
 * attributes, and gives the photo and its dark cover the same rounded corners. setData stores the
 * FireImageContent and draws it: blurred under the cover while locked, sharp with the destroy icon
 * once unlocked. Tapping a locked photo opens FirePhotoActivity with the stored content and the
 * uid field; uid is sent as it stands, so it is 0 unless a caller assigned it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.entity.FireImageContent;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

public class FireImageView extends RelativeLayout implements View.OnClickListener {
    private SimpleDraweeView photoView;

    private ImageView fireIcon;

    private TextView descText;

    private View coverView;

    private FireImageContent content;

    private ImageView destroyIcon;

    /** the sender: the viewer unlocks the photo with it */
    public int uid;

    // 0: show the "destroyed after viewing" hint, 1: no hint, toast on click when unlocked
    private int displayMode;

    public FireImageView(Context context) {
        this(context, null);
    }

    public FireImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FireImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.FireImageView);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fire_image_item, this, true);
        // Index 0 is the first attribute of R.styleable.FireImageView; when the attribute is
        // absent the result is 0, the hint mode.
        displayMode = attributes.getInt(0, 0);
        // Recycle only after every attribute has been read; the TypedArray must not be used after
        // this call.
        attributes.recycle();
        photoView = findViewById(R.id.real_photo);
        fireIcon = findViewById(R.id.icon_fire);
        descText = findViewById(R.id.text_desc);
        destroyIcon = findViewById(R.id.img_destroy);
        coverView = findViewById(R.id.cover);

        // The 10 dp radius on all four corners matches the cover's radius below, so the
        // translucent cover lines up with the photo's edges.
        photoView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10)
        ));
        photoView.setOnClickListener(this);

        // The 0x99 alpha in this ARGB colour makes the cover about 60% opaque black, so the
        // blurred photo still shows through.
        coverView.setBackground(ShapeDrawables.createRoundRect(
                DensityUtils.dp2px(getContext(), 10), Color.parseColor("#99000000")));
    }

    public void setData(FireImageContent content) {
        this.content = content;
        // Asks for a copy scaled to the pixel sizes of 150 by 110 dp, the size the bubble shows.
        String imageUrl = ImageUrls.getScaledImageUrl(content.img_url,
                DensityUtils.dp2px(getContext(), 150),
                DensityUtils.dp2px(getContext(), 110));
        photoView.setTag(null);
        // With an empty URL the method returns here, so the icons, cover and image set by an
        // earlier call stay as they were.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (content.isLock()) {
            fireIcon.setImageResource(R.mipmap.icon_white_fire);
            // Locked photos are fetched through UserFreeDialog's blur postprocessor, so only a
            // blurred copy is shown until the photo is unlocked.
            UserFreeDialog.loadBlurredImage(photoView, imageUrl,
                    UserFreeDialog.createBlurPostprocessor(12, 11));
            destroyIcon.setVisibility(GONE);
            // Mode 0 shows the "destroyed after viewing" hint; mode 1 clears the text.
            if (displayMode == 0) {
                descText.setText("查看后将销毁");
            } else {
                descText.setText("");
            }
            coverView.setVisibility(VISIBLE);
        } else {
            coverView.setVisibility(GONE);
            fireIcon.setImageResource(R.mipmap.icon_white_fire_destory);
            destroyIcon.setVisibility(VISIBLE);
            descText.setText("");
            FrescoImageLoader.loadImage(photoView, imageUrl,
                    ImageRequest.CacheChoice.DEFAULT);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.real_photo) {
            // content comes from setData, which must run before the photo can be clicked.
            if (content.isLock()) {
                onLockedClick();
            } else {
                if (displayMode == 1) {
                    ToastUtil.show("");
                }
            }
        }
    }

    private void onLockedClick() {
        // The extra keys "fireimag" and "uid" must match the ones FirePhotoActivity reads in
        // applyImmerse; the content travels as a Serializable.
        getContext().startActivity(new Intent(getContext(), FirePhotoActivity.class).putExtra("fireimag", content).putExtra("uid", uid));
    }


}
