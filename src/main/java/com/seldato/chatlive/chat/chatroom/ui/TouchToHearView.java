/*
 * Base for voice-message bubbles: a tap starts or stops playback of audioUrl through the player
 * returned by VoicePlayerManager.getInstance(), and the voice icon's AnimationDrawable runs while
 * audio plays. touchToPlay checks the message, registers this view with the manager and interrupts
 * another bubble's clip if needed. It then prepares and starts the audio, or stops it if this
 * bubble was already playing. onCompletion, resetPlayback and onDetachedFromWindow return the icon
 * to its first frame and set playing to false. The static IMChattingView.playingMessage and the
 * manager's current URL record which message is playing.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.entity.AudioMessageBody;
import com.seldato.chatlive.chat.chatroom.entity.MessageInfo;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class TouchToHearView extends CustomBaseViewLinear implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View bubble;
    public AnimationDrawable voiceAnimation;
    protected ImageView voiceImage;
    protected MediaPlayer mediaPlayer;
    /**
     * Registered views fetched from the manager only when another bubble's clip has to be
     * interrupted.
     */
    protected List<TouchToHearView> playingViews;

    protected MessageInfo message;

    /**
     * Paddings are converted from dp once per instance with the application context. setLength
     * uses startPadding on the left and picks one of the other three for the right.
     */
    protected final int startPadding = DensityUtils.dp2px(AppContext.getContext(), 20);
    protected final int shortPadding = DensityUtils.dp2px(AppContext.getContext(), 30);
    protected final int mediumPadding = DensityUtils.dp2px(AppContext.getContext(), 65);
    protected final int longPadding = DensityUtils.dp2px(AppContext.getContext(), 100);

    /**
     * True from a successful start until a stop, completion, failure or detach. touchToPlay uses
     * it to choose between starting and stopping.
     */
    public boolean playing = false;
    protected boolean selected = false;
    protected String audioUrl = "";
    /**
     * touchToPlay resets this to true on each call, then clears it when there is no message or
     * when a sent message has a non-zero reserved value.
     */
    protected boolean playable = true;

    public TouchToHearView(Context context) {
        super(context);
    }


    public TouchToHearView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10907, new Class[0], Void.class).isSupported) {
            return;
        }
        bubble = findViewById(R.id.bubble);
        voiceImage = (ImageView) findViewById(R.id.voice_image);
        // The subclass layout must contain R.id.bubble and R.id.voice_image, and the image's
        // drawable must be an AnimationDrawable or this cast throws.
        voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
        stopAnimation();
        playing = false;
    }

    @Override
    public void onClick(View v) {
    }

    public abstract void setMessageInfo(MessageInfo message);

    public void touchToPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10909, new Class[0], Void.class).isSupported) {
            return;
        }
        playable = true;
        if (message == null) {
            playable = false;
            return;
        }
        if (message.isSend == 1) {
            if (message.reserved != 0) {
                playable = false;
                return;
            }
        }
        selected = false;
        if (mediaPlayer == null) {
            // The player is the object returned by VoicePlayerManager.getInstance(), the same call
            // used for addView and getViews. Setting this view as its completion listener means
            // only the most recently tapped bubble receives onCompletion.
            mediaPlayer = VoicePlayerManager.getInstance();
        }
        mediaPlayer.setOnCompletionListener(this);
        VoicePlayerManager.getInstance().addView((TouchToHearView) this);

        // 如果暂停时有正在播放的对话框 先关闭
        if (!playing && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            playingViews = VoicePlayerManager.getInstance().getViews();
            if (playingViews.size() == 2) {
                playingViews.get(0).resetPlayback();
            }
        }

        if (!playing) {
            try {
                // reset returns the player to idle so that setDataSource is allowed. prepare
                // blocks until the source is ready, and any failure in this sequence lands in the
                // catch.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                IkLogger.debug("TouchToHearView: touchToPlay: error:" + e.toString());

                // The cleanup is posted instead of run inline. new Handler() binds to the calling
                // thread's Looper, so touchToPlay must run on a thread that has one.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10886, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            IMChattingView.playingMessage = null;
                        }
                        resetPlayback();
                    }
                });
                return;
            }
            startAnimation();
            // messageBody is cast to AudioMessageBody, so this view must only hold audio messages.
            // message is non-null here because of the check at the top.
            VoicePlayerManager.getInstance().setCurrentUrl(message != null ? ((AudioMessageBody) message.messageBody).content.link : null);
            playing = true;
            IMChattingView.playingMessage = message;
        } else {
            // Tapping a bubble that is already playing stops and resets the player, clears both
            // global markers and shows the idle icon frame.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
                IMChattingView.playingMessage = null;
            }
            VoicePlayerManager.getInstance().setCurrentUrl(null);
            resetPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 10910, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
            return;
        }
        // Runs when the clip ends: the view goes idle, and the player is stopped and reset so the
        // next touchToPlay can load a new source. playingMessage is cleared only when selected is
        // true.
        stopAnimation();
        playing = false;
        VoicePlayerManager.getInstance().setCurrentUrl(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (selected) {
            IMChattingView.playingMessage = null;
        }
    }

    /**
     * Only the icon and the playing flag are reset here; the caller handles the player.
     */
    private void resetPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10911, new Class[0], Void.class).isSupported) {
            return;
        }
        stopAnimation();
        playing = false;
    }

    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10912, new Class[0], Void.class).isSupported) {
            return;
        }
        // voiceAnimation is null until initView runs, so both animation helpers check it.
        // selectDrawable(0) leaves the first frame showing as the idle icon.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
    }

    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10913, new Class[0], Void.class).isSupported) {
            return;
        }
        if (voiceAnimation != null) {
            voiceAnimation.start();
        }
    }

    public void setLength(int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, 10914, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Lengths of zero or less leave the padding unchanged. Larger values are capped at 60 and
        // bucketed, so 25 gives mediumPadding (65 dp) and 75 gives longPadding (100 dp).
        if (length <= 0) {
            return;
        }
        length = Math.min(length, 60);
        int paddingRight;
        if (length < 20) {
            paddingRight = shortPadding;
        } else if (length < 40) {
            paddingRight = mediumPadding;
        } else {
            paddingRight = longPadding;
        }
        // The padding goes on the bubble when initView found one and on this view otherwise. In
        // both cases the top and bottom values are taken from this view's own padding.
        if (bubble != null) {
            bubble.setPadding(startPadding, getPaddingTop(), paddingRight, getPaddingBottom());
        } else {
            setPadding(startPadding, getPaddingTop(), paddingRight, getPaddingBottom());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10915, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopAnimation();
        playing = false;
        VoicePlayerManager.getInstance().setCurrentUrl(null);

        // The player is reset and this view drops its reference, so a later touchToPlay fetches it
        // again from the manager. The list from getViews is cleared and dropped too.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        mediaPlayer = null;
        if (playingViews != null) {
            playingViews.clear();
            playingViews = null;
        }
        super.onDetachedFromWindow();
    }
}
