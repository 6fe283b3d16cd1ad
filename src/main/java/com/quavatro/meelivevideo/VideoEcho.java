/*
 * Wraps one native echo object per instance. The static block loads the package's shared libraries
 * through VideoEngine.loadLibraries and then calls native_init once per class load, and each
 * constructor then calls native_setup. start, stop and release forward to the native _start, _stop
 * and _release while keeping mIsRunning in step, so isRunning answers from Java alone.
 */
package com.quavatro.meelivevideo;

import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoEcho {

	public static final String TAG = "VideoEcho-java";
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		// Must run before native_init, or the JVM cannot bind that native method and throws
		// UnsatisfiedLinkError.
		VideoEngine.loadLibraries();
		native_init();
	}

	private long mNativeContext; // accessed by native methods

	private boolean mIsRunning = false;

	public VideoEcho() {

		native_setup();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize() throws Throwable {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 455, new Class[]{}, Void.class).isSupported) {
			return;
		}
		super.finalize();

		native_finalize();
	}

	/**
	 * @brief Releases the native resources.
	 */
	public void release() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 456, new Class[]{}, Void.class).isSupported) {
			return;
		}
		mIsRunning = false;
		_release();
	}

	public void start() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 457, new Class[]{}, Void.class).isSupported) {
			return;
		}
		_start();
		// Set only after _start returns, so if the native call throws, isRunning stays false.
		mIsRunning = true;
	}

	public void stop() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 458, new Class[]{}, Void.class).isSupported) {
			return;
		}
		// Cleared before the native call, so isRunning already reads false while _stop runs or if
		// it throws.
		mIsRunning = false;
		_stop();
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}

	public native void _start();

	public native void _stop();

	private native void _release();

	public native void setOutputSurface(Surface surface);

	// //////////////////////////////////////////////////////////////
	// Native / Internal Methods
	// //////////////////////////////////////////////////////////////

	private native void native_setup();

	private native void native_finalize();

	private static native void native_init();
}
