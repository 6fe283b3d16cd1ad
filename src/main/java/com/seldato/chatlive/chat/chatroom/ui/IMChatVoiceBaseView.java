/*
 * Shared base for the voice-message bubbles. setMessageInfo binds a MessageInfo whose body is an
 * AudioMessageBody. It starts or stops the playing animation depending on whether the voice
 * player's current URL is this message's link, sizes the bubble by duration and shows the seconds.
 * It then has the subclass set the unread marker and the two paths: audioUrl, the local cache
 * file, and remoteAudioUrl, the download source. Finally it either marks the audio as present or
 * starts a download. The outcome is kept in message.reserved: 0 when the file is cached or
 * downloaded, 1 when the download fails.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.AudioDownloadListener;
import com.seldato.chatlive.chat.chatroom.domain.upload.AudioDownloadManager;
import com.seldato.chatlive.chat.chatroom.entity.AudioFileDownloadModel;
import com.seldato.chatlive.chat.chatroom.entity.AudioMessageBody;
import com.seldato.chatlive.chat.chatroom.entity.MessageInfo;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.DownloadTaskManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public abstract class IMChatVoiceBaseView extends TouchToHearView {

    /**
     * Robust patch hook shared by all instances; each method below asks PatchProxy first and
     * returns early when an installed patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 气泡框的最小宽度
     */
    protected final int minBubbleWidth = (int) (AppContext.getDisplay().getScreenWidth() * 0.3f);

    /**
     * 气泡框的中间宽度
     */
    protected final int midBubbleWidth = (int) (AppContext.getDisplay().getScreenWidth() * 0.4f);

    /**
     * 气泡框最大宽度
     */
    protected final int maxBubbleWidth = (int) (AppContext.getDisplay().getScreenWidth() * 0.5f);

    /**
     * 图标间距
     */
    protected final int iconSpacing = DensityUtils.dpToPx(AppContext.getContext(), 15f);
    private TextView timeView;
    /**
     * Starts empty, which makes downloadAudio return without doing anything until a subclass fills
     * it in setAudioSource.
     */
    protected String remoteAudioUrl = "";

    public IMChatVoiceBaseView(Context context) {
        super(context);
    }

    public IMChatVoiceBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10933, new Class[0], Void.class).isSupported) {
            return;
        }
        // the bubble, the icon and its frame animation, stopped
        super.initView();
        // tv_time must exist in every subclass layout, because setMessageInfo writes to it without
        // a null check.
        timeView = (TextView) findViewById(R.id.tv_time);
        playing = false;
        // The whole view is its own click listener, so taps reach the subclass onClick.
        setOnClickListener(this);
    }

    @Override
    public void setMessageInfo(MessageInfo message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 10934, new Class[]{MessageInfo.class}, Void.class).isSupported) {
            return;
        }
        // Stored even when it has no body, so the view never keeps the message from an earlier
        // bind.
        this.message = message;
        if (this.message == null || this.message.messageBody == null) {
            return;
        }
        // Recomputed on every bind rather than carried over: the view counts as playing only when
        // the body has content and its link is the player's current URL.
        playing = ((AudioMessageBody) message.messageBody).content != null
                && VoicePlayerManager.getInstance().isCurrentUrl(((AudioMessageBody) message.messageBody).content.link);
        if (playing) {
            startAnimation();
        } else {
            stopAnimation();
        }

        AudioMessageBody audioContent = (AudioMessageBody) message.messageBody;
        if (audioContent.content != null) {
            setLength(audioContent.content.duration);
            int audioTime = audioContent.content.duration;
            // A duration of 12 is shown as 12 followed by a double quote.
            timeView.setText(new StringBuffer(audioTime + "\""));

            setRedPoint(audioContent);
            setAudioSource(audioContent);

            // Must run after setAudioSource, which fills audioUrl and remoteAudioUrl that the cache
            // check reads.
            if (resetPlayback()) {
                // 0 in reserved marks the audio as available locally; the failure callback in
                // downloadAudio writes 1 instead.
                setDownloadState(0);
            } else {
                downloadAudio();
            }
        }
    }

    /**
     * True only when the local file exists, a task for remoteAudioUrl is known, that task is finished,
     * and its total length equals the file size. A file on disk with no known task counts as not
     * cached and is downloaded again.
     */
    private boolean resetPlayback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10935, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(this.audioUrl)) {
            return false;
        }
        File file = new File(this.audioUrl);
        if (!file.exists()) {
            return false;
        }
        DownloadTask task = DownloadTaskManager.getInstance().getTask(this.remoteAudioUrl);
        if (task == null) {
            return false;
        }
        if (!task.isFinished()) {
            return false;
        }
        // For example, 40960 bytes on disk against a task total of 51200 returns false, and a new
        // download is started.
        if (task.getTotalLength() != file.length()) {
            return false;
        }
        return true;
    }

    /**
     * 下载音频文件
     */
    private void downloadAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10936, new Class[0], Void.class).isSupported) {
            return;
        }
        // The message id keys the download model, so there is nothing to fetch without a message
        // or a source URL.
        if (this.message == null || TextUtils.isEmpty(this.remoteAudioUrl)) {
            return;
        }
        // Makes sure the audio directory plus the PathUtils sub-directory exists; both subclasses
        // build audioUrl under this same prefix.
        File f = new File(StoragePaths.getAudioDir() + PathUtils.getSubDir());
        if (!f.exists()) {
            f.mkdirs();
        }

        AudioFileDownloadModel fileDownloadModel = new AudioFileDownloadModel(this.message.messageId, this.remoteAudioUrl);
        // Each callback only records the outcome in the reserved field of the message bound when
        // it fires; nothing on screen changes here.
        AudioDownloadManager.getInstance().downloadAudioFile(fileDownloadModel, new AudioDownloadListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadSuccess(AudioFileDownloadModel fileDownLoadModel) {
                if (PatchProxy.proxy(new Object[]{fileDownLoadModel}, this, changeQuickRedirect, false, 11126, new Class[]{AudioFileDownloadModel.class}, Void.class).isSupported) {
                    return;
                }
                setDownloadState(0);
            }

            @Override
            public void onDownloadFailure(AudioFileDownloadModel fileDownLoadModel) {
                if (PatchProxy.proxy(new Object[]{fileDownLoadModel}, this, changeQuickRedirect, false, 11127, new Class[]{AudioFileDownloadModel.class}, Void.class).isSupported) {
                    return;
                }

                setDownloadState(1);
            }
        });
    }

    private void setDownloadState(int states) {
        // A null message is ignored, so a callback that arrives after the view was cleared does
        // nothing.
        if (this.message != null) {
            this.message.reserved = states;
        }
    }

    /**
     * Called only when content is non-null, so implementations may read audioContent.content
     * directly; it must set audioUrl and may set remoteAudioUrl.
     */
    public abstract void setAudioSource(AudioMessageBody audioContent);

    /**
     * Called with the same non-null content just before setAudioSource.
     */
    public abstract void setRedPoint(AudioMessageBody audioContent);

    @Override
    public void setLength(int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, 10937, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Zero or negative lengths leave the width unchanged. Durations are capped at 60 and
        // bucketed: under 20 gives the minimum width, 20 to 39 the middle one, 40 and above the
        // maximum. For example, 25 gives 0.4 of the screen width.
        if (length > 0) {
            int realLength = Math.min(length, 60);
            int bubbleWidth = (realLength < 20) ? minBubbleWidth : (realLength < 40) ? midBubbleWidth : maxBubbleWidth;
            // Resizes the bubble when it exists, otherwise this view itself.
            setViewWidth((this.bubble == null) ? this : this.bubble, bubbleWidth);
        }
    }

    private void setViewWidth(View view, int width) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(width)}, this, changeQuickRedirect, false, 10938, new Class[]{View.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Assumes the view already has layout params from inflation; writing them back through
        // setLayoutParams requests a new layout pass.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }
}
