/*
 * Voice bubble built on the left layout. It shows a red dot while the body's read flag is 0 and
 * always derives a download URL and cache path from the message link. A tap plays the clip, hides
 * the dot, sets read to 1 and also fires the click handler of the imchat_left_click area. While
 * playing, the voice icon pulses by fading between opaque and transparent.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.chat.chatroom.entity.AudioMessageBody;
import com.seldato.chatlive.chat.utils.ChatRightsConfig;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.utils.crypto.digest.HashUtils;
import com.quavatro.ingkee.mechanism.url.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMChatVoiceLeftView extends IMChatVoiceBaseView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View redPointView;

    /**
     * Must exist in the left layout; onClick triggers its click handler on every tap.
     */
    private View clickArea;

    public IMChatVoiceLeftView(Context context) {
        super(context);
    }

    public IMChatVoiceLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11215, new Class[0], Void.class).isSupported) {
            return;
        }
        super.initView();
        redPointView = findViewById(R.id.tv_red_point);

        clickArea = findViewById(R.id.imchat_left_click);
    }

    /**
     * 设置语音时长
     */
    @Override
    public void setLength(int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, 11216, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.setLength(length);
        // FIT_START keeps the icon at the start edge after setLength has widened the bubble.
        voiceImage.setScaleType(ImageView.ScaleType.FIT_START);
    }

    @Override
    public void setRedPoint(AudioMessageBody body) {
        if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 11217, new Class[]{AudioMessageBody.class}, Void.class).isSupported) {
            return;
        }
        // Any value other than 0 counts as read and hides the dot.
        if (body.read == 0) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置音频地址及本地缓存路径
     *
     * @param audioContent 语音消息体
     */
    @Override
    public void setAudioSource(AudioMessageBody audioContent) {
        if (PatchProxy.proxy(new Object[]{audioContent}, this, changeQuickRedirect, false, 11218, new Class[]{AudioMessageBody.class}, Void.class).isSupported) {
            return;
        }
        String localFile = audioContent.content.link;
        // A link that UrlUtils accepts as an http URL is downloaded as it is; any other link is
        // treated as a path and prefixed with the value from
        // ChatRightsConfig.getDownloadVoiceRight.
        if (UrlUtils.isHttpUrl(localFile)) {
            remoteAudioUrl = localFile;
        } else {
            remoteAudioUrl = ChatRightsConfig.getDownloadVoiceRight() + localFile;
        }
        // The cache name is the hash of the full remote URL plus .voc, so the same URL always maps
        // to the same file under the audio directory and sub-directory.
        String fileName = HashUtils.hash(remoteAudioUrl) + ".voc";
        audioUrl = StoragePaths.getAudioDir() + PathUtils.getSubDir() + fileName;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11219, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Marking read on the body changes the in-memory message, so setRedPoint keeps the dot
        // hidden when this message is bound again.
        touchToPlay();
        redPointView.setVisibility(View.GONE);
        ((AudioMessageBody) message.messageBody).read = 1;
        // Runs the click area's own listener, if one is set, so it also sees the tap.
        clickArea.callOnClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_touch_hear_left;
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11220, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels a running fade and leaves the icon visible at full opacity.
        voiceImage.setVisibility(View.VISIBLE);
        Animation anim = voiceImage.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11221, new Class[0], Void.class).isSupported) {
            return;
        }
        // Fades alpha from 1 to 0 over 500 ms and back again, repeating until stopAnimation
        // cancels it.
        AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(500);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        voiceImage.startAnimation(mAnimation);
    }
}
