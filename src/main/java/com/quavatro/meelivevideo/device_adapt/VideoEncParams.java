/*
 * Holds one set of video encoder settings whose eight int fields start at 0 while the inherited
 * flag is off; setParam fills them all at once and enables the set, unless a patch handles the
 * call.
 */
package com.quavatro.meelivevideo.device_adapt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoEncParams extends OptParamBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mWidth = 0;
    public int mHeight = 0;
    public int mFps = 0;
    public int mBitrate_kbps = 0;

    public int mIIntervalSec = 0;
    public int mBweInitBitRate = 0;
    public int mBweMinBitRate = 0;
    public int mBweMaxBitRate = 0;


    /**
     * Converts with a factor of 1024, for example 800 kbps gives 819200; values above 2097151 kbps
     * overflow int.
     */
    public int getBitrate() {
        return this.mBitrate_kbps * 1024;
    }

    public void setParam(int width, int height, int fps, int bitRate_kbps, int iIntervalSec, int bweInitBitRate, int bweMinBitRate, int bweMaxBitRate) {
        // No range checks are made, so zero or negative values are stored as given, and
        // setEnableStatus(true) is called before the fields are written.
        if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(fps), new Integer(bitRate_kbps), new Integer(iIntervalSec), new Integer(bweInitBitRate), new Integer(bweMinBitRate), new Integer(bweMaxBitRate)}, this, changeQuickRedirect, false, 1002, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            setEnableStatus(true);
            this.mWidth = width;
            this.mHeight = height;
            this.mFps = fps;
            this.mBitrate_kbps = bitRate_kbps;
            this.mIIntervalSec = iIntervalSec;
            this.mBweInitBitRate = bweInitBitRate;
            this.mBweMinBitRate = bweMinBitRate;
            this.mBweMaxBitRate = bweMaxBitRate;
        }
    }
}
