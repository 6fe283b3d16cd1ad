/*
 * Hint panel shown while a voice take runs. It loads a looping SVGA animation from assets, shows
 * elapsed time as mm:ss and switches between a recording look and a cancel look. The decoded
 * drawable is cached in svgaDrawable so show() can put it back after setCancelMode swapped in a
 * static icon or hide() cleared the image. The isCancelling flag is shared by these methods and
 * freezes the time label while the cancel look is up.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 录音提示
 */
public class VoiceRecordHintView extends CustomBaseViewLinear implements VoiceHint {

    /**
     * When PatchProxy.proxy reports a call as supported, each method here returns at once and
     * skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private LinearLayout hintContainer;
    private TextView timeText;
    private SVGAImageView audioImage;
    private TextView actionHint;
    /**
     * Set only by setCancelMode(true); updateTime ignores its calls while the flag is true.
     */
    private boolean isCancelling = false;
    /**
     * Null until the asynchronous decode started in initViews completes.
     */
    private SVGADrawable svgaDrawable;

    public VoiceRecordHintView(Context context) {
        super(context);
    }

    public VoiceRecordHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRecordHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_input_voice_hint;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10499, new Class[0], Void.class).isSupported) {
            return;
        }
        hintContainer = (LinearLayout) findViewById(R.id.input_voice_hint_container);
        timeText = (TextView) findViewById(R.id.input_voice_time);
        audioImage = (SVGAImageView) findViewById(R.id.audio_img);
        actionHint = (TextView) findViewById(R.id.input_voice_action_hint);
        //SVGA
        SVGAParser svgaParser = new SVGAParser(getContext());
        // Decoding finishes later through the callback, so show() can run before svgaDrawable
        // exists; it then starts whatever image the view already holds.
        svgaParser.decodeFromAssets("recording_voice.svga", new SVGAParser.ParseCompletion() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (PatchProxy.proxy(new Object[]{videoItem}, this, patchRedirect, false, 10505, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                    return;
                }
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // Kept so that show() can restore the animation after the cancel icon or hide()
                // has replaced the image.
                svgaDrawable = drawable;
                audioImage.setImageDrawable(drawable);
                audioImage.startAnimation();
                audioImage.setLoops(-1);
            }

            @Override
            public void onError() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10506, new Class[0], Void.class).isSupported) {
                    return;
                }

                audioImage.clearAnimation();
            }
        });
    }

    /**
     * 设置语音时间
     */
    public void setTimeStr(String timeStr) {
        if (PatchProxy.proxy(new Object[]{timeStr}, this, patchRedirect, false, 10500, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Null clears the label; setCancelMode passes null to blank the time while the cancel look
        // is up.
        if (timeStr == null) {
            timeStr = "";
        }
        timeText.setText(timeStr);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10501, new Class[0], Void.class).isSupported) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (svgaDrawable != null) {
            audioImage.setImageDrawable(svgaDrawable);
        }
        audioImage.startAnimation();
        hintContainer.setBackgroundResource(R.drawable.input_voice_record_hint_bg);
        actionHint.setText(getResources().getString(R.string.voice_hint_record));
        // Leaving the cancel look here also lets updateTime write the label again.
        isCancelling = false;
    }

    @Override
    public void setCancelMode(boolean isCancel) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isCancel)}, this, patchRedirect, false, 10502, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Entering cancel mode blanks and freezes the time. Leaving it rebuilds the recording look
        // through show(), but the label stays blank until the next updateTime.
        if (isCancel) {
            setVisibility(View.VISIBLE);
            hintContainer.setBackgroundResource(R.drawable.input_voice_cancel_hint_bg);
            audioImage.setImageResource(R.mipmap.input_voice_cancel_icon);
            actionHint.setText(getResources().getString(R.string.voice_hint_cancel));
            isCancelling = true;
            setTimeStr(null);
        } else {
            isCancelling = false;
            show();
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10503, new Class[0], Void.class).isSupported) {
            return;
        }
        // Because the flag is cleared, a later updateTime makes the panel visible again even after
        // hide.
        isCancelling = false;
        setVisibility(View.GONE);
        audioImage.stopAnimation(false);
        audioImage.setImageDrawable(null);
    }

    @Override
    public void updateTime(long seconds) {
        if (PatchProxy.proxy(new Object[]{new Long(seconds)}, this, patchRedirect, false, 10504, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        if (isCancelling) {
            return;
        }
        setVisibility(View.VISIBLE);

        if (seconds < 0) {
            seconds = 0;
        }

        // Example: 75 seconds gives 1 minute and 15 seconds, padded to "01:15"; 5 seconds gives
        // "00:05". Only the last two digits of each part are kept, so 6000 seconds (100 minutes)
        // would show "00:00".
        long remindSeconds = seconds % 60;
        long remindMinute = seconds / 60;

        String reS = "00" + remindSeconds;
        String reSSS = reS.substring(reS.length() - 2);
        String reMS = "00" + remindMinute;
        String reMSMSMS = reMS.substring(reMS.length() - 2);

        timeText.setText(reMSMSMS + ":" + reSSS);

    }

}
