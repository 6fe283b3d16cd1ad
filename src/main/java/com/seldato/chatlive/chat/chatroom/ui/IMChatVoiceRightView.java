/*
 * Voice bubble built on the right layout. Its play icon is tinted, the icon sits at the end edge,
 * it shows no unread marker, and a tap only plays the clip. When the message link already lies
 * under the audio directory, it uses that link directly as the cache path. Otherwise it derives a
 * download URL and a hashed file name the same way the left view does. Its pulsing animation
 * matches the left view's.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.chat.chatroom.entity.AudioMessageBody;
import com.seldato.chatlive.chat.utils.ChatRightsConfig;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.utils.crypto.digest.HashUtils;
import com.quavatro.ingkee.mechanism.url.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMChatVoiceRightView extends IMChatVoiceBaseView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatVoiceRightView(Context context) {
        super(context);
    }

    public IMChatVoiceRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10802, new Class[0], Void.class).isSupported) {
            return;
        }
        super.initView();
        // 给播放按钮上色
        DrawableCompat.setTint(voiceAnimation, getResources().getColor(R.color.inke_color_74));
    }

    @Override
    public void setLength(int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, 10803, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.setLength(length);
        // FIT_END keeps the icon at the end edge after setLength has widened the bubble.
        voiceImage.setScaleType(ImageView.ScaleType.FIT_END);
    }

    /**
     * 设置音频地址；链接不是本地音频目录下的文件时，计算下载地址和本地缓存路径
     *
     * @param audioContent 语音消息体
     */
    @Override
    public void setAudioSource(AudioMessageBody audioContent) {
        if (PatchProxy.proxy(new Object[]{audioContent}, this, changeQuickRedirect, false, 10804, new Class[]{AudioMessageBody.class}, Void.class).isSupported) {
            return;
        }
        // A link already under the audio directory is used as the cache path as it is. In that
        // case remoteAudioUrl is left unchanged.
        audioUrl = audioContent.content.link;

        // The test is contains, not startsWith, so a link that holds the audio directory path
        // anywhere in it counts as local and skips the download route.
        if (audioUrl == null || !audioUrl.contains(StoragePaths.getAudioDir())) {
            String localFile = audioContent.content.link;
            // An http link is kept as it is; any other link is prefixed with the
            // getDownloadVoiceRight value.
            if (UrlUtils.isHttpUrl(localFile)) {
                remoteAudioUrl = localFile;
            } else {
                remoteAudioUrl = ChatRightsConfig.getDownloadVoiceRight() + localFile;
            }
            // Hashing the full remote URL gives a fixed file name per URL, so a second bind finds
            // the same cache file.
            String fileName = HashUtils.hash(remoteAudioUrl) + ".voc";
            audioUrl = StoragePaths.getAudioDir() + PathUtils.getSubDir() + fileName;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10805, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Unlike the left view, no read flag is changed and no extra click is forwarded.
        touchToPlay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_touch_hear;
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10806, new Class[0], Void.class).isSupported) {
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10807, new Class[0], Void.class).isSupported) {
            return;
        }
        // The same endless 500 ms alpha pulse as the left view.
        AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(500);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        voiceImage.startAnimation(mAnimation);
    }

    /**
     * Does nothing, so this view never shows an unread marker.
     */
    @Override
    public void setRedPoint(AudioMessageBody audioContent) {
    }
}
