/*
 * Static native entry points for pixel-format conversion, rotation and image processing on byte
 * arrays. The class loads no native library itself, so the library must already be loaded before
 * the first call.
 */
package com.quavatro.meelivevideo;

public class YUVTools {
    public static native void ARGBToNV21(byte[] src,byte[] dst, int width, int height);
    public static native void ARGBToYUV420(byte[] src,byte[] dst, int width, int height);
    public static native void NV21TOI420(byte[] src,byte[] dst, int width, int height);
    /**
     * The Java side checks no array lengths, dimensions or rotate values; everything passes
     * straight to native code.
     */
    public static native void NV21Rotate(byte[] src,byte[] dst, int width, int height,int rotate);
    public static native void I420Rotate(byte[] src,byte[] dst, int width, int height,int rotate);
    public static native void YV12Rotate(byte[] src,byte[] dst, int width, int height,int rotate);
    public static native void BeautyProcess(byte[] inout_rgbbuf,int width,int height);
    public static native void BeautyProcessInit(int nWidth,int nHeight);
    public static native void ST_FACE_MAGICAfterProcess(byte[] inout_rgbbuf,int width,int height,int bfIdx);
    public static native void ST_FACE_MAGICProcess(byte[] inout_rgbbuf,int width,int height,int isVertical,int bfIdx);
}
