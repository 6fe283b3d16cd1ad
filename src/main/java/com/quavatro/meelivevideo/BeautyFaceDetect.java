/*
 * Java bridge to a native face-detection and beauty-filter engine. The static initializer loads
 * the native libraries and calls native_init once per class load, and each constructor call runs
 * native_setup. Most operations are native methods called directly. setPreviewParams and release
 * first check for a PatchProxy redirect and then forward to private natives. finalize calls
 * native_finalize once the object is collected.
 */
package com.quavatro.meelivevideo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class BeautyFaceDetect {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the log line written when loading the native libraries fails.
     */
    private static String TAG = "BeautyFaceDetect-java";
    private long mNativeContext;

    @Override
    public void finalize() throws Throwable {
        // super.finalize runs before native_finalize, and both are skipped when a redirect handles
        // the call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57, new Class[0], Void.class).isSupported) {
            return;
        }
        super.finalize();
        native_finalize();
    }

    private final String getPackageName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], String.class);
        // Unless redirected, returns a fixed package name; new String gives a separate instance on
        // each call.
        return proxy.isSupported ? (String) proxy.result : new String("com.quavatro.ingkee");
    }

    public BeautyFaceDetect() {
        // Runs per instance, after the static block has called native_init for the class.
        native_setup();
    }

    static {
        try {
            // Runs once, when the class is first initialized, before any instance exists.
            VideoEngine.loadLibraries();
        } catch (UnsatisfiedLinkError e) {
            // A load failure is only logged; the block continues and still calls native_init.
            Log.d(TAG, "load library ArcSoftSpotlight failed");
        }
        native_init();
    }

    private static native void native_init();

    private native void native_setup();

    private native void native_finalize();

    public native void initBeautyFaceDetect(String path, Context context);

    public native void unInitBeautyFaceDetect();

    public native void enableBeautyFace(boolean enable);

    public native void setBeautySoftAndBright(int soft, int bright);

    public native void enableDetectFace(boolean enable, boolean flag);

    /**
     * Passes the six preview values to the native side unchanged, in the same order.
     */
    public void setPreviewParams(int previewWith, int previewHigh, int orientation, int cameraId, int displayAngle, int outRotation) {
        if (PatchProxy.proxy(new Object[]{new Integer(previewWith), new Integer(previewHigh), new Integer(orientation), new Integer(cameraId), new Integer(displayAngle), new Integer(outRotation)}, this, changeQuickRedirect, false, 55, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        _setPreviewParams(previewWith, previewHigh, orientation, cameraId, displayAngle, outRotation);
    }

    public native void yuvRevertProcess(byte[] data);

    /**
     * The native side builds and returns the list of detection results for the given frame bytes.
     */
    public native ArrayList<FaceDetectResult> beautyFaceDetectProcess(byte[] data);

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56, new Class[0], Void.class).isSupported) {
            return;
        }
        // Forwards to the private native release unless a redirect handles the call.
        _release();
    }

    public native void _setPreviewParams(int previewWith, int previewHigh, int orientation, int cameraId, int displayAngle, int outRotation);

    private native void _release();
}
