/*
 * Shows one red-packet entry: a name, an amount whose currency and colour depend on the logged-in
 * user's sex, a topic line, a type icon and an avatar. The constructors inflate the layout
 * straight into this view, onFinishInflate caches the child views, and setData fills them. setData
 * therefore needs onFinishInflate to have run first.
 */
package com.seldato.chatlive.redpacket.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * describe：红包的用户信息
 */

public class UserInfoView extends RelativeLayout {
    /**
     * Robust's redirect hook: when a patch is registered for a method here, PatchProxy runs it,
     * isSupported is true, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true the layout's children become children of this RelativeLayout, and
        // no wrapper view is added.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet_user_info, this, true);
    }

    /**
     * The framework calls this when this view is itself inflated from XML; the child fields are
     * only assigned here, so they stay null when the view is built in code.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3705, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        avatar = (SimpleDraweeView) findViewById(R.id.im_icon);
        nameText = (TextView) findViewById(R.id.name);
        coinText = (TextView) findViewById(R.id.my_coin);
        typeText = (TextView) findViewById(R.id.text_type);
        typeIcon = (ImageView) findViewById(R.id.icon_type);
        unitText = (TextView) findViewById(R.id.unit);
    }

    private SimpleDraweeView avatar;
    private TextView nameText;
    private TextView coinText;
    private TextView typeText;
    private ImageView typeIcon;
    private TextView unitText;

    /**
     * Overwrites every text and the avatar on each call, but see the type switch for the one view
     * it may leave as it was.
     */
    public void setData(RedPacketItemBean redPackerUserInfoBean) {
        if (PatchProxy.proxy(new Object[]{redPackerUserInfoBean}, this, patchRedirect, false, 3706, new Class[]{RedPacketItemBean.class}, Void.class).isSupported) {
            return;
        }
        nameText.setText(redPackerUserInfoBean.nick);
        // Non-male users see rp_diamonds labelled 钻石 in red #FF4E48; male users see rp_coin
        // labelled 金币 in grey #727E99.
        if (!LoginManager.getInstance().isMale()) {
            coinText.setText("" + redPackerUserInfoBean.rp_diamonds);
            unitText.setText("钻石");
            coinText.setTextColor(Color.parseColor("#FF4E48"));
            unitText.setTextColor(Color.parseColor("#FF4E48"));
        } else {
            unitText.setText("金币");
            coinText.setText("" + redPackerUserInfoBean.rp_coin);
            coinText.setTextColor(Color.parseColor("#727E99"));
            unitText.setTextColor(Color.parseColor("#727E99"));
        }

        typeText.setText(redPackerUserInfoBean.rp_topic_desc);
        // Type 1 selects the video icon, 2 the audio icon and 3 the picture icon; any other value
        // leaves whatever background an earlier setData call set.
        switch (redPackerUserInfoBean.rp_type) {
            case 1:
                typeIcon.setBackgroundResource(R.mipmap.icon_red_packet_video);
                break;
            case 2:
                typeIcon.setBackgroundResource(R.mipmap.icon_red_packet_audio);
                break;
            case 3:
                typeIcon.setBackgroundResource(R.mipmap.icon_red_packet_pic);
                break;
        }
        // Asks for the portrait scaled to a 64 dp square, converted to pixels for this screen's
        // density.
        final String url =
                ImageUrls.getScaledImageUrl(redPackerUserInfoBean.portrait,
                        DensityUtils.dpToPx(getContext(), 64.0F),
                        DensityUtils.dpToPx(getContext(), 64.0F));
        avatar.setTag(null);
        FrescoImageLoader.loadImage(avatar, url, ImageRequest.CacheChoice.DEFAULT);
    }
}
