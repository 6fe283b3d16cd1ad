/*
 * A hold-to-talk button for recording short voice greetings. A press must first pass a chain of
 * checks. Then startRecording shows the recording layout, vibrates, secures microphone permission,
 * starts a fresh AudioRecorder, a countdown timer and the VoiceHint, and tells the VoiceListener
 * that recording began. Releasing or cancelling the gesture goes through stopRecording to
 * finishRecording. That step either reports the file and its rounded-up length, or deletes the
 * file if the take was cancelled or shorter than three seconds. The timer ends the take itself
 * when maxRecordTime runs out, and the recording, cancelled and waitingPermission flags carry
 * state between these steps.
 */
package com.seldato.chatlive.recordvoice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.call.guard.CallGuard;
import com.seldato.chatlive.chat.chatroom.audio.AudioRecorder;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.chat.utils.NullCheckUtils;
import com.seldato.chatlive.main.event.StringPairEvent;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import torviNor.util.DensityUtil;
import de.greenrobot.event.EventBus;

public class RecordingVoiceView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the gesture is cancelled during a take; it tells finishRecording to discard
     * the file and is cleared again at the end of that method.
     */
    private boolean cancelled;
    /**
     * Created on the first recording and reused; each take calls start() on the same instance.
     */
    private RecordCountdownTimer countDownTimer;

    /**
     * True from the start of a take until finishRecording; stopRecording and the timer check it to
     * decide whether there is a take to finish.
     */
    private boolean recording;
    private boolean preEdit = true;
    private AudioRecorder recorder;
    private VoiceListener voiceListener;
    private VoiceHint voiceHint;
    /**
     * Number of voice greetings the host reports as already existing; at 4 or more, new presses
     * are refused.
     */
    private int curVoiceSize;

    public void setVoiceHint(VoiceHint voiceHint) {
        this.voiceHint = voiceHint;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setCurVoiceSize(int curVoiceSize) {
        this.curVoiceSize = curVoiceSize;
    }

    private View preRecordContainer;
    private View recordingContainer;

    public RecordingVoiceView(Context context) {
        this(context, null);
    }

    public RecordingVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordingVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recordinng_voice, this, true);
        preRecordContainer = findViewById(R.id.pre_record_container);
        recordingContainer = findViewById(R.id.recording_container);
        // An eight-second cap in milliseconds, matching the 3 to 8 second range shown in the
        // too-short toast.
        maxRecordTime = 8000;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4959, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = event.getAction();

        // Touches are handled only when CallGuard.isVoiceMessageBlocked() returns true; otherwise
        // the view declines the event.
        if (!CallGuard.isVoiceMessageBlocked()) {
            return false;
        }
        // Each refusal returns false, so when it happens on ACTION_DOWN the rest of that gesture
        // is not delivered to this view.
        if (!preEdit) {
            ToastUtil.show("您当前正在编辑语音招呼中");
            return false;
        }

        if (curVoiceSize >= 4) {
            ToastUtil.show("最多只能有4条语音招呼");
            return false;
        }

        // Recording is refused while the shared voice player is playing.
        if (VoicePlayerManager.getInstance().isPlaying()) {
            ToastUtil.show("现在不可以录制哦！");
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording(event);
                break;
            // Moves only keep the pressed state; they neither cancel nor finish the take.
            case MotionEvent.ACTION_MOVE:
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Marking a running take as cancelled makes finishRecording stop and delete it, so
                // nothing is sent.
                cancelled = recording;
                // falls through to stop like ACTION_UP
            case MotionEvent.ACTION_UP:
                stopRecording();
                setPressed(false);
                break;
        }
        return true;
    }

    private Vibrator vibrator;
    private long maxRecordTime;
    private int secondsElapsed;
    private int touchStartY;
    /**
     * Set when a press triggered a permission request; the next release clears it and returns
     * without finishing anything, because no take was started.
     */
    private boolean waitingPermission;
    private String from;

    private void startRecording(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4960, new Class[]{MotionEvent.class}, Void.class).isSupported) {
            return;
        }
        // The recording layout is shown before the permission check, so a press that ends in a
        // permission request still switches the layout until the release restores it.
        showRecordingUi();

        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // API 21 and later get a 100 ms one-shot with default audio attributes; older devices
            // use the pattern {100, 100} with repeat -1, which waits 100 ms and then vibrates 100
            // ms once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100, new AudioAttributes.Builder().build());
            } else {
                vibrator.vibrate(new long[]{100, 100}, -1);
            }
        }
        touchStartY = (int) event.getY();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (checkPermission()) return;
        } else {
            // On API 23 and later, a missing microphone permission ends this press. An explanation
            // event is posted and the system request is made, so recording can only start on a
            // later press.
            if (!InkePermission.hasPermissions(PermissionHelper.audioPermissions)) {
                String[] notGrantedPermissions = PermissionHelper.getNotGrantedPermissions(getContext(),
                        PermissionHelper.audioPermissions);
                //判断是否为空
                if (!NullCheckUtils.isEmpty(notGrantedPermissions)) {
                    EventBus.getDefault().post(new StringPairEvent("麦克风权限使用说明", "索要麦克风权限是为了方便您能够使用语音消息、语音通话等功能"));
                    //去申请权限
                    InkePermission.requestPermissions(getContext(), AppContext.getString(R.string.apply_for_permission), 101, notGrantedPermissions);
                    waitingPermission = true;
                    return;
                }
            }
        }
        int sdkCode = Build.VERSION.SDK_INT;
        if (sdkCode >= Build.VERSION_CODES.M) {
            if (checkPermission()) return;
        }

        // Set before the timer starts; onTick cancels the timer whenever this flag is false.
        recording = true;
        if (countDownTimer == null) {
            countDownTimer = new RecordCountdownTimer(maxRecordTime, 500);
        }
        countDownTimer.start();

        // Any recorder left from an earlier take is stopped and dropped, so only the new one
        // captures audio.
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }

        voiceListener.onStart();

        recorder = new AudioRecorder();

        recorder.startRecording();

        voiceHint.show();
    }

    private void showRecordingUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4961, new Class[0], Void.class).isSupported) {
            return;
        }
        if (recordingContainer != null) {
            recordingContainer.setVisibility(VISIBLE);
        }
        if (preRecordContainer != null) {
            preRecordContainer.setVisibility(GONE);
        }
    }

    private void showPreRecordUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4962, new Class[0], Void.class).isSupported) {
            return;
        }
        if (recordingContainer != null) {
            recordingContainer.setVisibility(GONE);
        }
        if (preRecordContainer != null) {
            preRecordContainer.setVisibility(VISIBLE);
        }
    }

    private void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], Void.class).isSupported) {
            return;
        }
        // The idle layout comes back on every release, even when no take was running.
        showPreRecordUi();
        // A release that follows a permission request clears the flag and leaves the hint alone,
        // because startRecording returned before showing it.
        if (waitingPermission) {
            waitingPermission = false;
            return;
        }
        voiceHint.hide();
        // Without an active take, for example after the timer already finished it, there is
        // nothing more to do.
        if (!recording) {
            return;
        }
        finishRecording();
    }

    private void finishRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4964, new Class[0], Void.class).isSupported) {
            return;
        }
        recording = false;
        // A take that is kept must last at least 3000 ms. A shorter one is deleted, a toast
        // appears 160 dp above the bottom edge, and the hint is put into cancel mode.
        if (!cancelled && recorder != null) {
            recorder.stopRecording();
            if (recorder.getDuration() < 3000) {
                recorder.deleteFile();
                Toast toast = ToastUtil.makeToast("语音消息时间控制在3秒~8秒之间", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(getContext(), 160.0F));
                toast.show();
                voiceHint.setCancelMode(true);
            } else {
                // Duration is reported in whole seconds rounded up: 4200 ms gives ceil(4.2) = 5.
                voiceListener.onFinish(recorder.getFilePath(), (int) Math.ceil((recorder.getDuration() / 1000D)));
            }
        } else if (recorder != null) {
            recorder.stopRecording();
            recorder.deleteFile();
        }

        // Cancelling stops further ticks for this take; the timer object is kept for the next
        // start().
        countDownTimer.cancel();

        // Clearing the flag here means each take starts out not cancelled.
        cancelled = false;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private boolean checkPermission() {
        return false;
    }

    public void setPreEdit(boolean preEdit) {
        this.preEdit = preEdit;
    }

    /**
     * Ticks every 500 ms over maxRecordTime, feeding the hint a seconds value and closing the take
     * when time runs out.
     */
    class RecordCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        RecordCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 4952, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // Whole seconds still remaining, truncated: 5600 ms gives 5, so with the 8000 ms cap
            // the hint shows 8 - 5 = 3, and Math.max keeps the value from going below zero.
            secondsElapsed = (int) (millisUntilFinished / 1000F);
            // If the take already ended, the timer shuts itself down; the onFinish call then does
            // nothing because recording is false.
            if (!recording) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            voiceHint.updateTime(Math.max(0, (int) ((maxRecordTime / 1000) - secondsElapsed)));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], Void.class).isSupported) {
                return;
            }
            // Reaching the end while still recording finishes the take normally; cancelled is
            // forced to false so the file is kept and reported.
            if (recording) {
                cancelled = false;
                finishRecording();
            }
        }
    }
}
