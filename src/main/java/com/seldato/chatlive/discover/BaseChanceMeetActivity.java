/*
 * Runs the wait screen for a chance-meet match: initViews caches the timer and label views, and
 * applyImmerse then sets up audio and branches on chargeType. For "charge" it posts
 * FinishMatchTask on handler2 for two seconds later; that task calls the onMatchFailed hook, opens
 * the home hall and finishes the screen. Otherwise, for a logged-in user, it cycles dots in the
 * match label and runs a 19-second countdown shown as 00:SS. The back key is swallowed while the
 * screen is up, and onDestroy removes the pending task and stops the timer and animator.
 */
package com.seldato.chatlive.discover;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.utils.SoundPlayer;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseChanceMeetActivity extends ChatBaseActivity {
    /**
     * Bound to the looper of the thread that constructs the activity; it only ever carries
     * finishTask.
     */
    private Handler handler2 = new Handler();
    /**
     * Built at construction with this activity as its Context; onDestroy removes it from handler2
     * before nulling it, so a pending run cannot fire after the screen is gone.
     */
    private FinishMatchTask finishTask = new FinishMatchTask(this);
    /**
     * Must be set before applyImmerse runs, which dereferences it without a null check; only the
     * exact value "charge" selects the timed exit.
     */
    protected String chargeType;//免费的还是收费的
    private Context context;
    private PercentRelativeLayout timeContainer;
    private TextView matchTag;
    private TextView matchTime;
    private TextView matchTimeTag;
    private MatchCountDownTimer countDownTimer;
    private ValueAnimator dotsAnimator;
    /**
     * Indexed by the animator value modulo three, giving one, two or three dots.
     */
    private String[] dots = {" . ", " . . ", " . . ."};

    public static ChangeQuickRedirect patchRedirect14;

    @Override
    public void initViews() {
        // When the patch proxy reports the call as supported, the method returns at once and its
        // body is skipped; each method and callback below opens with the same guard under its own
        // number.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect14, false, 6939, new Class[0], Void.class).isSupported) {
            return;
        }
        context = this;
        timeContainer = (PercentRelativeLayout) findViewById(R.id.time_container);
        matchTag = (TextView) findViewById(R.id.match_tag);
        matchTime = (TextView) findViewById(R.id.match_time);
        matchTimeTag = (TextView) findViewById(R.id.match_time_tag);
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect14, false, 6940, new Class[0], Void.class).isSupported) {
            return;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // Hardware volume keys adjust the voice-call stream while this screen has focus.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
        if (chargeType.equals("charge")) {
            // Charged entry never matches here: after 2000 ms the task shows a toast, calls
            // onMatchFailed and leaves for the home hall.
            handler2.postDelayed(finishTask, 2000);
        } else {
            //只有登陆状态才匹配
            if ((LoginManager.getInstance().getUid() != 0)) {
                // Reached only for a nonzero uid; initCountDownTimer must precede startCountDown,
                // which calls start on the timer it creates.
                startDotsAnimation();
                initCountDownTimer();
                startCountDown();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect14, false, 6941, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        //重写这个方法，作用：当匹配页面时,手机返回键无效
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Consuming the back key's down event keeps the user on the matching screen; other
            // keys fall through to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 正在为您匹配美女 . . .
     * 该方法作用：实现点替换，使"."依次出现
     */
    private void startDotsAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect14, false, 6942, new Class[0], Void.class).isSupported) {
            return;
        }
        // The null check keeps a second call from adding another listener or restarting the cycle.
        if (dotsAnimator == null) {
            // Animates integers 0 through 3 over two seconds and repeats forever, so the label
            // changes roughly every half second.
            dotsAnimator = ValueAnimator.ofInt(0, 3).setDuration(2000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 6925, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                        return;
                    }
                    int index = (Integer) animation.getAnimatedValue();
                    if (matchTag != null) {
                        // A value of 3 wraps to index 0, so the sequence shows one, two, three
                        // dots and then one again.
                        matchTag.setText("正在为您匹配美女" + dots[index % dots.length]);
                    }
                }
            });
            dotsAnimator.start();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect14, false, 6943, new Class[0], Void.class).isSupported) {
            return;
        }
        // Throws if initCountDownTimer has not created the timer first.
        countDownTimer.start();
    }

    /**
     * 准备计时器
     */
    private void initCountDownTimer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect14, false, 6944, new Class[0], Void.class).isSupported) {
            return;
        }
        timeContainer.setVisibility(View.VISIBLE);
        // 19 seconds in total with a tick each second.
        countDownTimer = new MatchCountDownTimer(19 * 1000, 1000);
    }

    private class MatchCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * 第一个参数：总时间 第二个参数：刷新间隔
         */
        MatchCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 6923, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            Log.e("matchlog", "millisUntilFinished = " + millisUntilFinished);
            // Truncates then adds one, so 18995 ms shows 19 and 4200 ms shows 5; the label never
            // shows zero before onFinish.
            int seconds = (int) (millisUntilFinished / 1000f) + 1;
            String secondStr = "";
            // Single-digit values get a leading zero, so 5 becomes "00:05" and 12 becomes "00:12".
            if (seconds >= 10) {
                secondStr += seconds;
            } else {
                secondStr += "0" + seconds;
            }

            matchTime.setText("00:" + secondStr);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6924, new Class[0], Void.class).isSupported) {
                return;
            }
            // At the end the numeric time is hidden and the match_time_tag view is shown in its
            // place.
            matchTime.setVisibility(View.INVISIBLE);
            matchTimeTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect14, false, 6945, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Removal must happen before finishTask is nulled, or a queued run could still finish the
        // activity or open the home hall after destruction.
        handler2.removeCallbacks(finishTask);
        finishTask = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dotsAnimator != null) {
            // Canceling the ValueAnimator is what stops the label updates; clearAnimation only
            // clears any view animation on matchTag.
            matchTag.clearAnimation();
            dotsAnimator.cancel();
            dotsAnimator = null;
        }
    }

    private class FinishMatchTask implements Runnable {
        public static ChangeQuickRedirect patchRedirect;

        private Context activity;

        public FinishMatchTask(Context activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6934, new Class[0], Void.class).isSupported) {
                return;
            }
            ToastUtil.show("");
            // Pauses sound playback before leaving the screen.
            SoundPlayer.getInstance().autoPause();
            // onMatchFailed is called on the enclosing activity, which subclasses can override as
            // a failure hook.
            if (activity instanceof BaseChanceMeetActivity) {
                onMatchFailed();
            }
            // The Context is this activity, so the home hall opens from it and then the matching
            // screen finishes.
            if (activity != null && activity instanceof Activity) {
                ActivityNavigator.openHomeHall(activity);
                ((Activity) activity).finish();
            }
        }
    }

    /**
     * do nothing
     */
    public void onMatchFailed() {
    }

}
