/*
 * Opens a camera, sets its preview rotation from the screen orientation, and turns a raw preview
 * frame into a square bitmap. The frame is JPEG-compressed, decoded, then cropped and rotated in
 * one step. convertPreviewFrame reads the camera's current preview size and format, so the frame
 * must match that camera's current settings.
 */
package com.github.lanvetix.qrcode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

public class CameraUtils {

    public static Camera openDefaultCamera(){
        // Falls back to camera 0 when no back-facing camera is found; with no cameras at all,
        // opening 0 fails and null comes back.
        int cameraId = 0;
        final int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return openCamera(cameraId);
    }

    public static Camera openCamera(int index) {
        try {
            // Camera.open throws when the camera is busy or missing; the exception is logged and
            // null is returned, so callers must check for null.
            return Camera.open(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void adjustDisplayOrientation(Context context, Camera camera){
        final int orientation = context.getResources().getConfiguration().orientation;
        // Only landscape (0) and portrait (90) are handled; any other orientation value leaves the
        // display rotation unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            camera.setDisplayOrientation(0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            camera.setDisplayOrientation(90);
        }
    }

    public static Bitmap convertPreviewFrame(Camera camera, byte[] data) {
        final Camera.Parameters parameters = camera.getParameters();
        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;
        YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] bytes = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Rotate by 90 degrees and crop to a square
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // A 640x480 frame gives size 480, x 160, y 0, keeping the right-hand 480x480 square; a
        // 480x640 frame keeps the bottom square.
        int size = bw > bh ? bh : bw;
        int x;
        int y;
        if (bw > bh) {
            x = bw - bh;
            y = 0;
        }else{
            x = 0;
            y = bh - bw;
        }
        bitmap = Bitmap.createBitmap(bitmap, x, y, size, size, matrix, true);
        return bitmap;
    }
}
