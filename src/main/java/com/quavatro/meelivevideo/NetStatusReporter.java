/*
 * Once started, a timer thread samples network data each second and feeds it to QualityAssurance.
 * A call to report() opens a reporting window and submits a start status at once. The next timer
 * tick submits an end status and tells the listener. The pending flag is shared between the
 * caller's thread and the timer thread, so both touch it under mLock. report() does nothing until
 * start() has run, and finish() stops sampling and clears the collected custom parameters.
 */
package com.quavatro.meelivevideo;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.wellara.inkenetinspector.NetStatusCollector;
import com.quavatro.meelivevideo.quality.QualityAssurance;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetStatusReporter {

	static final public int NetStatus_syncReportSuccess = 0;
	static final public int NetStatus_syncReportFailed = 1;
	
	public interface EventListener {
	    void onStatusEvent(int value);
	}
	
    private static NetStatusReporter netStatusReporter;
    private Timer mReportTimer = null;
    private Boolean mNeedReport = false;
    private Lock mLock = new ReentrantLock();
    private long mReportStartTime = 0;
    private long mReportEndTime = 0;
    private NetStatusCollector mNetStatusCollector = new NetStatusCollector();
    private EventListener mEventListener = null;

    private NetStatusReporter() {
    }

    /**
     * The first call also enables the inspector library.
     */
    static public NetStatusReporter getInstance() {
        if (netStatusReporter == null) {
            netStatusReporter = new NetStatusReporter();
            InkeNetInspector.setLibraryEnable(true);
        }
        return netStatusReporter;
    }

    public void start() {
        if (mReportTimer != null) {
            return;
        }
        // Clears any pending request so the first tick does not close a window that was never
        // opened.
        mNeedReport = false;
        mReportTimer = new Timer();
        mReportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mNetStatusCollector == null) {
                    return;
                }
                NetStatusCollector.NetInfo netInfo = mNetStatusCollector.collect();
                QualityAssurance.addCustomNetWorkParam(netInfo.key, netInfo.value, 
                           netInfo.extra1, netInfo.extra2);
                mLock.lock();
                // Closes the window that report() opened, so a window lasts at most about one
                // timer period.
                if (mNeedReport) {
                    startReportNetStatusWork(false);
                    mNeedReport = false;
                }
                mLock.unlock();
            }
        }, 0, 1000); // 每一秒获取一次网络数据
    }

    public boolean report() {
        if (mReportTimer == null) {
            return false;
        }
        mLock.lock();
        // Repeat calls while a window is pending change nothing and keep the first start time.
        if (!mNeedReport) {
            mNeedReport = true;
            // Seconds, not milliseconds, matching the end time set in startReportNetStatusWork.
            mReportStartTime = System.currentTimeMillis() / 1000;
            startReportNetStatusWork(true);
        }
        mLock.unlock();
        return true;
    }

    public void finish() {
        if (mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer = null;
        }
        mNeedReport = false;
        QualityAssurance.cleanCustomNetWorkparam();
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    private void startReportNetStatusWork(boolean start) {
        mReportEndTime = System.currentTimeMillis() / 1000;
        // Status 1 marks the start of the window and 2 its end; both submissions carry the same
        // start time, and the end time is always the current second.
        QualityAssurance.setCustomNetWorkStatus(start ? 1 : 2, 
                     1, mReportStartTime, mReportEndTime);
        QualityAssurance.submitNetWorkStatus();
        // The listener hears only about the closing submission, and always with the success code.
        if (!start && mEventListener != null) {
            mEventListener.onStatusEvent(NetStatus_syncReportSuccess);
        }
    }
}
