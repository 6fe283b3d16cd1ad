/*
 * Counts frames by posting itself as a Choreographer frame callback again on every frame while
 * working. The count is atomic because FpsTrackTask reads and resets it from a timer thread.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps;

import android.view.Choreographer;

import java.util.concurrent.atomic.AtomicInteger;

public class FrameCounter implements Choreographer.FrameCallback {

    // 是否正在工作
    private boolean isWorking;
    private AtomicInteger mFrameCount = new AtomicInteger();

    @Override
    public void doFrame(long frameTimeNanos) {
        // Each frame registers for the next one, so counting goes on until stop clears isWorking.
        synchronized (FrameCounter.class) {
            if (isWorking) {
                mFrameCount.incrementAndGet();
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    }

    public void run() {
        if (!isWorking) {
            isWorking = true;
            mFrameCount.set(0);
            // Choreographer.getInstance is per thread and needs a Looper, so run must be called on
            // the main thread, as FpsMonitorImpl arranges.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void stop() {
        if (isWorking) {
            isWorking = false;
            Choreographer.getInstance().removeFrameCallback(this);
            // 此处置为-1，重新开始置为0
            mFrameCount.set(-1);
        }
    }

    // 归零
    public void resetFrameCount() {
        mFrameCount.set(0);
    }

    public int getFrameCount() {
        return mFrameCount.get();
    }

}
