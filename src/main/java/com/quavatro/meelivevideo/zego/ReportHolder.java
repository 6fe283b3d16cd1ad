/*
 * Holds quality-report state: a reporter, a flag for whether quality reporting is on, whether
 * playback opened successfully, and when it opened. Each field has a plain getter and setter with
 * no synchronization. The open flag starts false and the open time starts at 0 until they are set.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.quality.QualityAssurancePoly;

public class ReportHolder {
    private QualityAssurancePoly mReporter;     // 数据收集工具
    private boolean mQuality;       // 是否开启音质报告功能
    private boolean mIsOpenSuccess = false;      // 是否成功开始拉流
    private long mPlayOpenTime = 0;

    public ReportHolder(QualityAssurancePoly reporter, boolean quality) {
        mReporter = reporter;
        mQuality = quality;
    }

    public QualityAssurancePoly getReporter() {
        return mReporter;
    }

    public boolean isQuality() {
        return mQuality;
    }

    public void setReporter(QualityAssurancePoly mReporter) {
        this.mReporter = mReporter;
    }

    public void setQuality(boolean mQuality) {
        this.mQuality = mQuality;
    }

    public void setPlayOpenSuccess(boolean isSuccess) {
        this.mIsOpenSuccess = isSuccess;
    }
    public boolean getPlayOpenSuccess() {
        return mIsOpenSuccess;
    }

    public void setPlayOpenTime(long time) {
        this.mPlayOpenTime = time;
    }
    public long getPlayOpenTime() {
        return mPlayOpenTime;
    }
}
