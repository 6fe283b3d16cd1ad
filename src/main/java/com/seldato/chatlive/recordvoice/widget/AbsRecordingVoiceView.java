/*
 * Base press-and-hold voice recorder. ACTION_DOWN vibrates, obtains microphone permission if
 * needed, starts an AudioRecorder and a RecordTimer and shows the hint; ACTION_UP or ACTION_CANCEL
 * ends the take. finishRecording is the shared end: it either hands the file path and rounded-up
 * seconds to the VoiceListener, or deletes the file when the take was cancelled or shorter than
 * getMinRecordTime(). The timer ticks every 500 ms to push elapsed seconds to the subclass and the
 * VoiceHint, and ends the take itself when getMaxRecordTime() runs out. setVoiceListener and
 * setVoiceHint must be called before the first touch.
 */
package com.seldato.chatlive.recordvoice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import torviNor.util.DensityUtil;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.chat.call.guard.CallGuard;
import com.seldato.chatlive.chat.chatroom.audio.AudioRecorder;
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

import de.greenrobot.event.EventBus;

/**
 * 描述：语音录制的基类
 */
public abstract class AbsRecordingVoiceView extends PercentRelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean permissionPending;// 正在请求权限

    private final Context ctx;// Context
    protected boolean recording; // 是否正在录音中
    private boolean finished; // 是否录音结束
    /**
     * Created lazily on the first take and reused for every later one.
     */
    private RecordTimer timer;
    private Vibrator vibrator;
    private long maxTime;
    private int touchStartY;
    private int remainingSeconds;
    private AudioRecorder recorder;

    private VoiceListener voiceListener;
    private VoiceHint voiceHintListener;

    private String helperStatus = "1";
    private String from;


    public abstract String getLowTimeTips();// 获取录制过短时的提示

    public abstract long getMinRecordTime();// 录制最小时长

    public abstract long getMaxRecordTime();// 录制最大时长

    public abstract int getLayoutId();// 布局文件id

    public abstract void resetState();// 重置录制时的状态

    public abstract void showRecordingState();//显示正在录制时的状态

    public abstract void updateTime(long time);//更新录制时间

    public AbsRecordingVoiceView(Context context) {
        this(context, null);
    }

    public AbsRecordingVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated and resetState is called here, before the subclass constructor body
     * has run, so subclass views are still unbound and resetState must tolerate that.
     */
    public AbsRecordingVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        // maxTime is fixed at construction and the RecordTimer built later reuses it, so
        // getMaxRecordTime() must not depend on state set afterwards.
        maxTime = getMaxRecordTime();
        resetState();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // PatchProxy redirect: when it reports the call as supported, its returned value is used
        // and the body is skipped; every proxied method here follows the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4967, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final int action = event.getAction();

        // Touches are handled only while CallGuard.isVoiceMessageBlocked() returns true; otherwise
        // false is returned, the event is not consumed and no recording starts.
        if (!CallGuard.isVoiceMessageBlocked()) {
            return false;
        }

        switch (action) {
            // The recording visuals are shown before startRecording, which may still return early
            // for permission; in that case they stay until UP calls resetState.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                showRecordingState();
                startRecording(event);
                break;
            case MotionEvent.ACTION_UP:
                // UP ends the gesture: stopRecording delivers or discards the take, then the idle
                // visuals return.
                stopRecording();
                resetState();
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE only re-asserts the pressed state and the recording visuals.
                setPressed(true);
                showRecordingState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Marking a running take as finished makes finishRecording stop and delete it, so a
                // cancelled gesture sends nothing.
                finished = recording;
                stopRecording();
                resetState();
                setPressed(false);
                break;
            default:
                break;
        }
        // Consuming every handled event, DOWN included, is what makes the view receive the MOVE,
        // UP and CANCEL events that follow.
        return true;
    }

    public void setVoiceHint(VoiceHint voiceHintListener) {
        this.voiceHintListener = voiceHintListener;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }


    /**
     * Starts a take for a DOWN event, in this order: haptic feedback, a permission check that may
     * defer the take, then the recording flag, the timer, voiceListener.onStart(), a fresh
     * AudioRecorder and finally the hint. voiceListener and voiceHintListener must be non-null.
     */
    public void startRecording(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4968, new Class[]{MotionEvent.class}, Void.class).isSupported) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // From API 21 a single 100 ms pulse is used; older devices get a pattern that waits
            // 100 ms, vibrates 100 ms and does not repeat (index -1).
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100, new AudioAttributes.Builder().build());
            } else {
                vibrator.vibrate(new long[]{100, 100}, -1 /* don't repeat */);
            }

        }
        touchStartY = (int) event.getY();
        // Below API 23, permissions are granted at install, so only checkPermission() is
        // consulted; it returns false, so no early return happens there.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (checkPermission())
                return;
        } else if (!InkePermission.hasPermissions(PermissionHelper.audioPermissions)) {
            // Only the audio permissions still missing are requested, after posting a
            // StringPairEvent that explains microphone use; request code 101 tags the request.
            String[] permissions = PermissionHelper.getNotGrantedPermissions(getContext(), PermissionHelper.audioPermissions);
            if (!NullCheckUtils.isEmpty(permissions)) {
                EventBus.getDefault().post(new StringPairEvent("麦克风权限使用说明", "索要麦克风权限是为了方便您能够使用语音消息、语音通话等功能"));
                InkePermission.requestPermissions(ctx, AppContext.getString(R.string.apply_for_permission), 101,
                        permissions);
                // permissionPending makes the matching stopRecording on UP clear the flag and
                // return without touching the hint or recorder, since nothing was started; the
                // user must press again after granting.
                permissionPending = true;
                return;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && checkPermission()) {
            return;
        }
        // recording is set before the timer starts, so the first onTick does not see a stopped
        // take and cancel itself.
        recording = true;
        // The timer is built once from maxTime and restarted for each take, counting again from
        // the full length.
        if (timer == null) {
            timer = new RecordTimer(maxTime, 500);
        }
        timer.start();
        // A leftover recorder from an earlier take is stopped and dropped, so two recorders never
        // run at once.
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }
        // voiceListener.onStart() fires before the new AudioRecorder begins capturing.
        voiceListener.onStart();
        recorder = new AudioRecorder();
        recorder.startRecording();
        voiceHintListener.show();
    }

    /**
     * Called on UP and CANCEL. It hides the hint even when no take is running, and hands off to
     * finishRecording only while recording is true.
     */
    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Void.class).isSupported) {
            return;
        }
        if (permissionPending) {
            permissionPending = false;
            return;
        }

        voiceHintListener.hide();

        if (!recording) {
            return;
        }

        finishRecording();
    }

    /**
     * Shared end of a take, reached from stopRecording or from the timer's onFinish. It clears
     * recording first, so a late onTick stops the countdown. It then uses the finished flag and
     * the duration to decide between delivering and deleting the file, and finally cancels the
     * timer and clears finished for the next take.
     */
    private void finishRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4970, new Class[0], Void.class).isSupported) {
            return;
        }
        recording = false;

        if (!finished && recorder != null) {
            recorder.stopRecording();
            // A take under the minimum is discarded: with a 3000 ms minimum, a 2900 ms take has
            // its file deleted, a toast with getLowTimeTips() is shown 160 dp above the bottom,
            // and the hint switches to cancel mode.
            if (recorder.getDuration() < getMinRecordTime()) {
                recorder.deleteFile();
                // 录制时长过短
                Toast toast = ToastUtil.makeText("" + getLowTimeTips(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(getContext(), 160));
                toast.show();

                voiceHintListener.setCancelMode(true);
            } else {
                // Duration is in milliseconds and is rounded up to whole seconds: 3200 ms gives
                // ceil(3.2) = 4.
                voiceListener.onFinish(recorder.getFilePath(), (int) Math.ceil(((double) recorder.getDuration() / 1000)));
            }
        } else if (recorder != null) {
            // Reached when finished is true, as set by a cancelled gesture: the take is stopped
            // and its file deleted, and onFinish is never called.
            recorder.stopRecording();
            recorder.deleteFile();
        }
        // timer is non-null here, because recording can only have been true after startRecording
        // created it.
        timer.cancel();
        // finished is reset so the next take defaults to delivery.
        finished = false;
    }

    public void setHelperStatus(String helperStatus) {
        this.helperStatus = helperStatus;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private boolean checkPermission() {
        return false;
    }

    /**
     * Countdown for one take, sized to maxTime with a 500 ms tick; it reads and writes the outer
     * view's recording, finished and remainingSeconds fields.
     */
    class RecordTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;


        RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 4965, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // Whole seconds left, truncated: 6400 ms remaining gives 6.
            remainingSeconds = (int) (millisUntilFinished / 1000f);

            // If the take has already ended, the countdown is stopped; the onFinish call that
            // follows sees recording false and does nothing.
            if (!recording) {
                timer.cancel();
                timer.onFinish();
            }
            // Elapsed seconds are the maximum seconds minus the remaining seconds, clamped at 0:
            // with maxTime 10000 and 6400 ms left, 10 - 6 = 4 is sent to the subclass and to the
            // hint.
            updateTime(Math.max(0, (int) (maxTime / 1000 - remainingSeconds)));
            voiceHintListener.updateTime(Math.max(0, (int) (maxTime / 1000 - remainingSeconds)));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Void.class).isSupported) {
                return;
            }
            // When the countdown runs out mid-take, the take is delivered with finished forced to
            // false, as if the finger had been lifted, and the same minimum-duration check
            // applies.
            if (recording) {
                finished = false;
                finishRecording();
            }
        }
    }
}
