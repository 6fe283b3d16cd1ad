/*
 * A control bar shown after recording, with close, play and upload buttons that pass each action
 * to a CompleteListener supplied by the host. The view does not play audio itself. It swaps its
 * play icon, announces the start on the event bus, and hands the host a completion callback that
 * resets the icon when the audio ends. While attached to a window it subscribes to the default
 * EventBus, so a StopVoicePlayEvent stops the shared VoicePlayerManager and resets the same state.
 * setPreEdit(false) blocks playback and shows a toast instead.
 */
package com.seldato.chatlive.recordvoice.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatcontact.ui.StopVoicePlayEvent;
import com.seldato.chatlive.chat.chatcontact.ui.VoicePlayStartedEvent;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.common.track.TrackVoicerecordingDone;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.DraweeImageUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class RecordVoiceCompleteView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeButton;
    private SimpleDraweeView playButton;
    private ImageView uploadButton;
    /**
     * Set from a play tap until a stop, a completion or a StopVoicePlayEvent; it decides whether
     * the next tap on the play button stops or starts playback.
     */
    private boolean playing;
    /**
     * When false, play taps only show a toast; close and upload are unaffected.
     */
    private boolean preEdit = true;

    public RecordVoiceCompleteView(Context context) {
        this(context, null);
    }

    public RecordVoiceCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVoiceCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true puts the layout's children under this view, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_voice_complete, this, true);
        closeButton = (ImageView) findViewById(R.id.im_close);
        playButton = (SimpleDraweeView) findViewById(R.id.im_play);
        playButton.setImageResource(R.mipmap.icon_record_complete_complete);
        uploadButton = (ImageView) findViewById(R.id.im_upload);
        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4978, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The isRegistered check stops a repeated attach from registering this subscriber a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4979, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from delivering events to, and holding on to, a
        // view that is off screen.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The bus calls this on the main thread; it stops the shared player even if this view did not
     * start it, then restores the idle icon.
     */
    public void onEventMainThread(StopVoicePlayEvent event){
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4980, new Class[]{StopVoicePlayEvent.class}, Void.class).isSupported) {
            return;
        }

        if(playButton!=null){
            VoicePlayerManager.getInstance().stop();
            playButton.setImageResource(R.mipmap.icon_record_complete_complete);
            playing = false;
        }
    }

    /**
     * Host hooks for the three buttons. Only onClose must be implemented; play and onUpload
     * default to doing nothing. With the default play, a tap still flips the icon, but nothing
     * resets it until a stop event or another tap.
     */
    public interface CompleteListener {
        default void play(MediaPlayer.OnCompletionListener completionListener) {

        }

        void onClose();

        default void onUpload() {

        }
    }

    private CompleteListener listener;

    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4981, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Without a listener every button does nothing, including close.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.im_close:
                listener.onClose();
                break;
            case R.id.im_play:
                if (!preEdit) {
                    ToastUtil.show("您当前正在编辑语音招呼中");
                    return;
                }
                // A second tap while playing stops the shared player and returns to the idle icon.
                if (playing) {
                    VoicePlayerManager.getInstance().stop();
                    playButton.setImageResource(R.mipmap.icon_record_complete_complete);
                    playing = false;
                } else {
                    DraweeImageUtils.loadDrawableResource(playButton, R.mipmap.voice_flow_play);
                    // The start is announced on the bus before the host is asked to play, and
                    // playing is set first, so a tap during playback takes the stop branch.
                    EventBus.getDefault().post(new VoicePlayStartedEvent());
                    playing = true;
                    // This callback clears the flag and restores the idle icon once the player the
                    // host attaches it to reports completion.
                    listener.play(new MediaPlayer.OnCompletionListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 4972, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                                return;
                            }
                            playing = false;
                            playButton.setImageResource(R.mipmap.icon_record_complete_complete);
                        }
                    });
                }

                break;
            case R.id.im_upload:
                // ClickUtils drops rapid repeated taps so one upload does not fire twice, and the
                // tracking event is sent only for taps that get through.
                if (ClickUtils.isFastDoubleClick(v)) return;
                Trackers.getInstance().sendTrackData(new TrackVoicerecordingDone());
                listener.onUpload();
                break;
        }
    }

    public void setPreEdit(boolean preEdit) {
        this.preEdit = preEdit;
    }
}
