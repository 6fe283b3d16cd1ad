/*
 * Holds one enabled flag, false until setEnableStatus(true), which VideoEncParams.setParam sets
 * when it stores values.
 */
package com.quavatro.meelivevideo.device_adapt;

import com.meituan.robust.ChangeQuickRedirect;

public class OptParamBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mIsEnable = false;

    public boolean getEnableStatus() {
        return mIsEnable;
    }

    public void setEnableStatus(boolean isEnable) {
        mIsEnable = isEnable;
    }
}
