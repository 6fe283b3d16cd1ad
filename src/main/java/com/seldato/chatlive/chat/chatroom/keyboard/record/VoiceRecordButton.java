/*
 * Press-and-hold button that records a voice message. ACTION_DOWN checks audio permission and
 * starts an AudioRecorder, a countdown timer and the VoiceHint. Dragging up past a fixed distance
 * switches to cancel mode, and lifting the finger or the timer running out ends the take. Every
 * take ends in finishRecording, which deletes takes that were cancelled or shorter than two
 * seconds and otherwise hands the file path and rounded-up seconds to the VoiceListener. The flags
 * isRecording, isCancelling and recordBreak are shared between the touch handlers, the inner timer
 * and the detach handler, and they decide how a take ends. setVoiceHint and setVoiceListener must
 * be called before the first press, because both are used without null checks.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.call.guard.CallGuard;
import com.seldato.chatlive.chat.chatroom.audio.AudioRecorder;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.utils.NullCheckUtils;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

/**
 * 语音录制按钮
 */
public class VoiceRecordButton extends AppCompatTextView {

    /**
     * When PatchProxy.proxy reports a call as supported, each method here returns at once with the
     * proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    //最长录制时间(ms)
    private long maxDuration;
    //距离多远取消发送
    private static final int cancelDistance = DensityUtils.dp2px(AppContext.getContext(), 60);
    //剩余时间
    private int remainingSeconds;
    //是否正在录制
    private boolean isRecording;
    //是否打断录音
    private boolean recordBreak;
    /**
     * Y of the ACTION_DOWN in view pixels, truncated to int; updateCancelState measures upward
     * drag from it.
     */
    private int startY;
    /**
     * True while the finger sits in the cancel zone; finishRecording reads it to choose between
     * deleting and sending, then clears it.
     */
    private boolean isCancelling;
    /**
     * Created on the first press and reused for every later take; each start() restarts a full
     * maxDuration run.
     */
    private RecordCountDownTimer countDownTimer;
    private Vibrator vibrator;
    /**
     * Replaced by a new instance on each press; finishRecording stops it but keeps the reference.
     */
    private AudioRecorder audioRecorder;
    private VoiceHint voiceHint;
    private VoiceListener voiceListener;
    /**
     * Color string for the idle state, parsed by Color.parseColor in resetButton, so it must be a
     * format that method accepts or the reset throws.
     */
    public String textColor;

    public VoiceRecordButton(Context context) {
        super(context);
        init(context, null);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Thirty seconds; the countdown timer built from this value ends and sends any take that
        // reaches this length.
        maxDuration = 30 * 1000;
    }

    public void setVoiceHint(VoiceHint voiceHint) {
        this.voiceHint = voiceHint;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 10493, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = event.getAction();

        // When CallGuard.isVoiceMessageBlocked() returns false, the event is left unconsumed and
        // none of the recording steps below run.
        if(!CallGuard.isVoiceMessageBlocked()){
            return false;
        }

        switch (action) {
            // ACTION_DOWN starts a take; ACTION_UP ends it through resetButton, which sends it
            // unless the last move left isCancelling set.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setPressed(true);
                updateCancelState(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Setting isCancelling while a take runs makes finishRecording stop and delete it,
                // so nothing is sent from a cancelled gesture; with no take it stays clear for the
                // next one.
                isCancelling = isRecording;
                resetButton();
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                resetButton();
                setPressed(false);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10494, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // A take still running when the view leaves the window is discarded and never delivered,
        // and the timer is cancelled.
        if (isRecording) {
            isCancelling = true;
            finishRecording();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 是否拦截本次录音，当前始终不拦截
     */
    private boolean isRecordAllowed() {
        return false;
    }

    /**
     * 开始语音录制
     */
    private void startRecording(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 10495, new Class[]{MotionEvent.class}, Void.class).isSupported) {
            return;
        }
        // Cleared on each press so a break flag left over from an earlier take does not suppress
        // this take's hint or delivery.
        recordBreak = false;
        if (vibrator != null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100, new AudioAttributes.Builder().build());
            } else {
                long[] pattern = {100, 100};
                vibrator.vibrate(pattern, -1);
            }

        }
        startY = (int) event.getY();

        // Below API 23 only isRecordAllowed can stop the take. From API 23, a missing audio
        // permission posts RecordPermissionDeniedEvent and requests the ungranted permissions with
        // request code 101, then returns without recording; if that ungranted list is empty,
        // recording goes ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isRecordAllowed()) {
                return;
            }
        } else if (!InkePermission.hasPermissions(PermissionHelper.audioPermissions)) {
            EventBus.getDefault().post(new RecordPermissionDeniedEvent());
            String[] permissions = PermissionHelper.getNotGrantedPermissions(getContext(), PermissionHelper.audioPermissions);
            if (!NullCheckUtils.isEmpty(permissions)) {
                try {
                    InkePermission.requestPermissions(getContext(), AppContext.getString(R.string.apply_for_my_permission), 101, permissions);
                } catch (Exception e) {
                    IkLogger.error(VoiceRecordButton.class.getSimpleName(), e.toString());
                }
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isRecordAllowed()) {
            return;
        }

        // Set before the recorder starts so that resetButton and the timer treat this press as a
        // live take.
        isRecording = true;

        if (countDownTimer == null) {
            countDownTimer = new RecordCountDownTimer(maxDuration, 500);
        }

        countDownTimer.start();

        // A recorder left from an earlier take is stopped before it is replaced; its file is not
        // deleted here.
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }

        // onStart runs before the new recorder exists, and a listener that calls
        // setRecordBreak(true) from it keeps the hint below from being shown.
        voiceListener.onStart();
        audioRecorder = new AudioRecorder();
        audioRecorder.startRecording();

        if (!recordBreak) {
            voiceHint.show();
        }
        setText("松开 发送");
        setTextColor(Color.WHITE);
    }

    /**
     * 更新语音取消状态
     */
    private void updateCancelState(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 10496, new Class[]{MotionEvent.class}, Void.class).isSupported) {
            return;
        }
        // Example where 60 dp is 180 px: pressing at y=500 and dragging to y=300 gives 200 > 180,
        // so cancel mode turns on; going back to y=350 gives 150 and turns it off. Moving downward
        // never cancels.
        float moveY = event.getY();
        int upY = startY;
        boolean isCancel = (upY - moveY > cancelDistance);
        isCancelling = isCancel;
        if (isCancelling) {
            setText(getResources().getString(R.string.voice_btn_cancel));
        } else {
            setText("松开 发送");
        }
        if (!recordBreak) {
            voiceHint.setCancelMode(isCancelling);
        }
    }


    /**
     * 重置语音录制按钮
     */
    private void resetButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10497, new Class[0], Void.class).isSupported) {
            return;
        }
        // Runs on every UP and CANCEL, even when no take is running, so the text, color and hint
        // return to their idle state.
        setText(getResources().getString(R.string.voice_btn_record));
        if (textColor != null) {
            setTextColor(Color.parseColor(textColor));
        } else {
            setTextColor(Color.parseColor("#727E99"));
        }
        voiceHint.hide();
        // recordBreak is cleared before finishRecording, so it never withholds a take that the
        // finger ends; only the timer path reaches finishRecording with it still set.
        recordBreak = false;
        if (!isRecording) {
            return;
        }
        finishRecording();
    }

    /**
     * 完成录制
     */
    private void finishRecording() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10498, new Class[0], Void.class).isSupported) {
            return;
        }
        isRecording = false;

        // A cancelled take, or one with no recorder, is deleted. A take under 2000 ms shows a
        // toast and is deleted. A longer take is sent, unless recordBreak is set, in which case
        // the flag is cleared and the take is neither sent nor deleted here.
        if (!isCancelling && audioRecorder != null) {
            audioRecorder.stopRecording();
            if (audioRecorder.getDuration() < 2 * 1000) {
                ToastUtil.show("语音消息时长不可小于2秒");
                audioRecorder.deleteFile();
            } else {
                if (recordBreak) {
                    recordBreak = false;
                } else {
                    // Seconds are rounded up: 2300 ms gives 2.3 and is sent as 3, while exactly
                    // 30000 ms stays 30.
                    int audioTime = (int) Math.ceil(audioRecorder.getDuration() / 1000.00);
                    voiceListener.onFinish(audioRecorder.getFilePath(), audioTime);
                }
            }
        } else {
            if (audioRecorder != null) {
                audioRecorder.stopRecording();
                audioRecorder.deleteFile();
            }
        }
        // countDownTimer is non-null here, because each caller only gets here while isRecording is
        // true, and that flag is set after the timer is created.
        countDownTimer.cancel();
        // Reset so that the next take starts out of cancel mode.
        isCancelling = false;
    }

    //更新倒计时
    class RecordCountDownTimer extends CountDownTimer {

        public static ChangeQuickRedirect patchRedirect;

        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 10491, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // Example: millisUntilFinished 27400 gives 27 remaining seconds, and the hint shows 30
            // - 27 = 3 elapsed seconds.
            remainingSeconds = (int) (millisUntilFinished / 1000f);
            // A tick that arrives after the take ended stops the timer; the direct onFinish call
            // then does nothing, because isRecording is already false.
            if(!isRecording){
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            if (recordBreak) {
                return;
            }
            voiceHint.updateTime(Math.max(0, (int) ((maxDuration / 1000) - remainingSeconds)));

        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10492, new Class[0], Void.class).isSupported) {
                return;
            }
            // Reaching maxDuration sends the take even if the finger is in the cancel zone, since
            // isCancelling is forced off; the later ACTION_UP then finds isRecording false and
            // only resets the button.
            if (isRecording) {
                isCancelling = false;
                finishRecording();
            }
        }

    }

    /**
     * While true, this button skips the hint's show, cancel-mode and time updates, and a take
     * ended by the timer is not passed to the listener; the next press or resetButton clears it.
     */
    public void setRecordBreak(boolean recordBreak) {
        this.recordBreak = recordBreak;
    }

    /**
     * Only stores the color; it takes effect the next time resetButton runs, and it is an overload
     * next to the int setTextColor used in startRecording.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

}
