/*
 * Produces a once-per-second frame-rate report. startMonitor checks the config and moves the real
 * start onto the main thread, optionally after a delay. reallyStartMonitor starts a FrameCounter
 * on Choreographer and a Timer that runs FpsTrackTask each second; the task hands the count to the
 * listener and resets it. stopMonitor cancels the timer and stops the counter, then drops both so
 * the next start builds fresh ones, and isWorking guards against a double start or stop.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps.FpsTrackTask;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps.FrameCounter;

import java.util.Timer;

public class FpsMonitorImpl {
    private FpsTrackTask mTask;
    private Timer mTimer;
    private FrameCounter mFrameCounter;

    public static final long ONE_SECOND = 1000L;

    private boolean isWorking;

    public void startMonitor(FpsConfig config, final FpsMonitorImpl.FpsMonitorListener listener) {
        if (config == null) {
            return;
        }
        if (config.delay < 0) {
            return;
        }
        if (isWorking) {
            return;
        }
        // The monitor starts at once only when called on the main thread with a zero delay,
        // because the counter registers with the calling thread's Choreographer; otherwise, for
        // example a delay of 500 on a worker thread, it starts on the main looper 500 ms later.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper() && config.delay == 0L) {
            reallyStartMonitor(listener);
        } else {
            //主线程的Looper 对象
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reallyStartMonitor(listener);
                }
            }, config.delay);
        }


    }

    private void reallyStartMonitor(FpsMonitorImpl.FpsMonitorListener listener) {

        // Checked again because isWorking only becomes true below, so two startMonitor calls made
        // before a posted start runs would both pass the earlier check.
        if (isWorking) {
            return;
        }

        if (mFrameCounter == null) {
            mFrameCounter = new FrameCounter();
        }

        // Cancels any timer left from an earlier start, because a cancelled Timer cannot be
        // reused.
        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new Timer();

        mTask = new FpsTrackTask(listener, mFrameCounter);

        // 通过 Choreographer 统计帧数，每秒上报一次
        mFrameCounter.run();
        // The first report comes one second after start and then every second after, each holding
        // the frames counted since the previous reset.
        mTimer.schedule(mTask, ONE_SECOND, ONE_SECOND);
        isWorking = true;
    }

    public void stopMonitor() {
        if (!isWorking) {
            return;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mFrameCounter != null) {
            mFrameCounter.stop();
            mFrameCounter = null;
        }

        if (mTask != null) {
            mTask = null;
        }
        isWorking = false;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * 监听回调
     */
    public interface FpsMonitorListener {
        void onResult(int result);

    }

    public static class FpsConfig {
        /**
         * 监听开始时间
         */
        public long delay;
        /**
         * 监听间隔时间
         */
        public long period;

    }

}
