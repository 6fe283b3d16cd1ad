/*
 * A Timer task run on the timer's own thread once per period. While ActivityHelper reports the app
 * in the foreground, it passes the FrameCounter's count to the listener, then resets the count so
 * the next report covers only the next period.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.fps;

import com.quavatro.meelivevideo.quality.tools.fpsmonitor.FpsMonitorImpl;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils.ActivityHelper;

import java.util.TimerTask;

public class FpsTrackTask extends TimerTask {

    private FpsMonitorImpl.FpsMonitorListener mListener;
    private FrameCounter mFrameCounter;

    public FpsTrackTask(FpsMonitorImpl.FpsMonitorListener listener, FrameCounter frameCounter) {
        mListener = listener;
        mFrameCounter = frameCounter;
    }

    @Override
    public void run() {

        if (mFrameCounter == null) {
            return;
        }

        if (!ActivityHelper.getInstance().isBackground()) {
            if (mListener != null) {
                mListener.onResult(mFrameCounter.getFrameCount());
            }
        }

        // The reset also runs while in the background, so frames counted then are dropped rather
        // than added to the next foreground report.
        mFrameCounter.resetFrameCount();
    }
}
