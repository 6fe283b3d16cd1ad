/*
 * Loading the class loads the native libraries and runs a static native init; musicspectrum_open
 * and musicspectrum_close drive native analysis of an audio file, and postEventFromNative hands
 * each channel's power to the registered listener.
 */
package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MusicSpectrum {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean bmusicspectrum_init = false;
    private long mNativeContext = 0;
    private MusicSpectrumListenr mLister;

    public static interface MusicSpectrumListenr {
        void MusicPower(int Channel, long power);
    }

    static {
		VideoEngine.loadLibraries();
		musicspectrum_nativeInit();
	}

    public void setMusicSpectrumLister(MusicSpectrumListenr lister) {
        mLister = lister;
    }

    private void postEventFromNative(int Channel, long power, long report_time) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(Channel), Long.valueOf(power), Long.valueOf(report_time)}, this, changeQuickRedirect, false, 374, new Class[]{Integer.class, Long.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // Without a listener the event is dropped, and report_time is never passed on.
        if (mLister != null) {
            mLister.MusicPower(Channel, power);
        }
    }

    private native static void musicspectrum_nativeInit();
    public native int musicspectrum_open(String audioFilename, int frequency);
    public native void musicspectrum_close();
    
}
