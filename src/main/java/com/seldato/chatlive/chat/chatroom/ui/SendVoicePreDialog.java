/*
 * Non-cancelable dialog with a play area, a confirm button and a cancel button for a recorded
 * voice clip. Callers construct it, call bindVoiceInfo to supply the clip URL, duration and
 * description, and may set an OnConfirmListener. Tapping play runs the clip on the
 * VoicePlayerManager instance and swaps a static image for an SVGA animation until onCompletion
 * swaps it back. Confirm dismisses, sends a click event and then notifies the listener; cancel
 * only dismisses. When the dialog's window detaches, the player is reset and stopped.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.common.track.TrackImFirstmsgDoublecheckClick;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.IOException;

/**
 * 发送第一条语音消息时的试听弹窗
 */
public class SendVoicePreDialog extends CommonDialog implements MediaPlayer.OnCompletionListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May stay null, and then confirm only dismisses and sends the click event.
     */
    private OnConfirmListener confirmListener;

    private VoicePlayerManager voicePlayer;
    private TextView cancelButton, sureButton, timeText, descText;
    private SVGAImageView recordingView;
    private ImageView previewImage;
    private View rootView, playView;

    /**
     * Keeps repeated taps from restarting the clip while it plays. It is set before the player
     * starts and cleared in onCompletion or after an IOException.
     */
    private boolean isPlaying;

    private RecommendGreetBean.VoiceInfo voiceInfo;

    /**
     * setCancelable(false) stops the back key from closing the dialog, so only the buttons do.
     */
    public SendVoicePreDialog(Context context) {
        super(context);
        initView();
        setCancelable(false);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11261,
                new Class[0], Void.class).isSupported) {
            return ;
        }

        setContentView(R.layout.dialog_send_voice_preview);
        sureButton = findViewById(R.id.sure_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        timeText = findViewById(R.id.time_tex);
        descText = findViewById(R.id.desc_text);
        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        playView = findViewById(R.id.play_view);

        sureButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(getContext(), 22.0F), Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));
        rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 20.0F), Color.parseColor("#ffffff")));

        recordingView = findViewById(R.id.recording_img);
        previewImage = findViewById(R.id.pre_img);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        playView.setOnClickListener(this);
        // The dialog registers itself as the player's completion listener so onCompletion can
        // restore the preview image.
        if (voicePlayer == null) {
            voicePlayer = VoicePlayerManager.getInstance();
            voicePlayer.setOnCompletionListener(this);
        }
    }

    /**
     * Must run before the play area is tapped, because playback reads voiceInfo.url. The duration
     * gets a double-prime mark, so 5 is shown as 5″.
     */
    public void bindVoiceInfo(RecommendGreetBean.VoiceInfo voiceInfo) {
        if (PatchProxy.proxy(new Object[]{voiceInfo}, this, changeQuickRedirect, false, 11262,
                new Class[]{RecommendGreetBean.VoiceInfo.class}, Void.class).isSupported) {
            return ;
        }

        this.voiceInfo = voiceInfo;
        timeText.setText(voiceInfo.duration+"″");
        descText.setText(voiceInfo.desc);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11263,
                new Class[]{View.class}, Void.class).isSupported) {
            return ;
        }

        super.onClick(v);
        // Dismisses before notifying the listener, so onConfirm runs with the dialog already
        // closing.
        if (v.getId() == R.id.sure_button) {
            dismiss();
            TrackImFirstmsgDoublecheckClick trackImFirstmsgDoublecheckClick=new TrackImFirstmsgDoublecheckClick();
            Trackers.getInstance().sendTrackData(trackImFirstmsgDoublecheckClick);
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (v.getId() == R.id.cancel_button) {
            dismiss();
        } else if (v.getId() == R.id.play_view) {
            if (isPlaying) {
                return;
            } else {
                isPlaying = true;
            }

            // The player is reset before the new data source is set. An IOException from
            // setDataSource, prepare or start clears isPlaying and returns, so the static preview
            // image stays shown.
            voicePlayer.reset();
            try {
                voicePlayer.setDataSource(voiceInfo.url);
                voicePlayer.prepare();
                voicePlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                isPlaying = false;
                return;
            }
            // The animation is swapped in only after start returns, so a load that fails never
            // shows it.
            recordingView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            playSvga(recordingView, "recording_voice.svga");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 11264,
                new Class[]{MediaPlayer.class}, Void.class).isSupported) {
            return ;
        }

        isPlaying = false;
        recordingView.setVisibility(View.GONE);
        previewImage.setVisibility(View.VISIBLE);
        recordingView.stopAnimation();
    }


    /**
     * Parses the named asset, and the completion callback wraps the result in an SVGADrawable,
     * sets it on iv and starts it. A parse error only stops iv's animation.
     */
    private void playSvga(SVGAImageView iv, String assetName) {
        if (PatchProxy.proxy(new Object[]{iv, assetName}, this, changeQuickRedirect, false, 11265,
                new Class[]{SVGAImageView.class, String.class}, Void.class).isSupported) {
            return ;
        }

        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10966,
                        new Class[0], Void.class).isSupported) {
                    return ;
                }

                iv.stopAnimation();
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (PatchProxy.proxy(new Object[]{videoItem}, this, changeQuickRedirect, false, 10967,
                        new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                    return ;
                }

                SVGADrawable drawable = new SVGADrawable(videoItem);
                iv.setImageDrawable(drawable);
                iv.startAnimation();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11266,
                new Class[0], Void.class).isSupported) {
            return ;
        }

        super.onDetachedFromWindow();
        voicePlayer.reset();
        voicePlayer.stopPlayback();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
