/*
 * Shows a fate-match chat card: two 40 dp avatars and a tip line where each listed keyword is
 * drawn in bold and its own colour. setData loads both avatars through scaled image URLs, then
 * builds a span string from the tips and sets it on the text view.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.FateInfoContent;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

import torviNor.util.DensityUtil;

/**
 * @说明 缘分匹配IM
 */

public class FateContentView extends RelativeLayout {

    private SimpleDraweeView leftAvatar;
    private SimpleDraweeView rightAvatar;
    private TextView tipsText;

    public FateContentView(Context context) {
        this(context, null);
    }

    public FateContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FateContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_im_fate_view, this, true);
        leftAvatar = findViewById(R.id.left_avatar);
        rightAvatar = findViewById(R.id.right_avatar);
        tipsText = findViewById(R.id.describe_tv);

    }

    public void setData(FateInfoContent content) {
        // 40 dp is converted to pixels for the screen density so each avatar URL requests an image
        // at the view's size.
        String leftAvatarUrl = ImageUrls.getScaledImageUrl(content.left_avatar, DensityUtil.dipToPx(getContext(), 40), DensityUtil.dipToPx(getContext(), 40));
        FrescoImageLoader.loadImage(leftAvatar, leftAvatarUrl, ImageRequest.CacheChoice.DEFAULT);
        String rightAvatarUrl = ImageUrls.getScaledImageUrl(content.right_avatar, DensityUtil.dipToPx(getContext(), 40), DensityUtil.dipToPx(getContext(), 40));
        FrescoImageLoader.loadImage(rightAvatar, rightAvatarUrl, ImageRequest.CacheChoice.DEFAULT);
        tipsText.setText(content.tips);

        // The builder starts from the same tips string, so each keyword's position in tips is also
        // its position in the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(content.tips);
        for (FateInfoContent.KeyWord keyWord : content.keywords) {
            // indexOf finds only the first occurrence: in "You both love music" the key "music"
            // starts at 14, so the span covers 14 to 19.
            int start = content.tips.indexOf(keyWord.key);
            builder.setSpan(new SpecialStyleSpan(Typeface.BOLD, keyWord.color), start, start + keyWord.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The styled text replaces the plain tips set a few lines above.
        tipsText.setText(builder);
    }
}
