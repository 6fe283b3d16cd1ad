package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;

import com.quavatro.glrender.GLRenderer;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.device_adapt.AdaptFeature;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import sensetime.d;

public class MediaCamera implements Handler.Callback,IKCVEffectsListener, VideoEvent.EventListener,
        IObserver<RenderBean>, SensorOrientationListener {
    public static boolean rotate_change = false;

    public static int mPreviewFormat = 0x11;//NV21

    private GLRenderer mRenderer;
    private int preview_height;
    private int preview_width;
    private SurfaceCameraDrawer sfDrawer;
    private boolean textureRotChanged;
    public Camera mCamera = null;
    private boolean isUseSurfaceEncode;
    private Camera.Size vsize;
    private int cameraFacing;
    private boolean isSetParameters;
    private Context mContext;
    private boolean mIsEnableEffect;
    private String lastStickerPath;
    boolean useFixRot;
    public boolean frontRotRevert;
    private Camera.CameraInfo mCameraInfo;
    private VideoEvent.EventListener mEventListener;
    private Camera curCamera;
    public CameraShader mCameraShader;
    private int mEffectHandle;
    private int mCameraOneFrameTime;
    private int mCameraOneFrameRate;
    private int supportFaceNum;
    private Camera processCamera;
    private d mShaderMagic;
    boolean pauseRender;
    private byte[] mFrameBuffer;
    private boolean mIsVGANotCut;
    private Camera.PreviewCallback mPreviewCallback;

    @SuppressWarnings("deprecation")
    private static boolean supportColorFormat(List<Integer> list, int format) {
        for(Integer fomatI:list){
            if(fomatI==format){
                return true;
            }
        }
        return false;

    }

    // 预览格式: 0x11 = NV21, 0x32315659 = YV12; 编码格式: 19 = YUV420Planar, 21 = YUV420SemiPlanar
    @SuppressLint("NewApi")
    void choose_preview_format(List<Integer> list) {
        // Encoder colour formats are checked only on API 18 and above. Below that,
        // H264Encoder.setColorFormat is never called.
        boolean is_hardware_coder_support = (18 <= android.os.Build.VERSION.SDK_INT);
        boolean speical_module = false;
        if (is_hardware_coder_support) {
            speical_module = H264Encoder.isSpecialModel();
        }
        int encoder_format = 19;
        // NV21 is preferred unless the device is a special model. If the hardware encoder lacks
        // semi-planar input (21), YV12 is used when available.
        if (supportColorFormat(list, 0x11) && !speical_module) {
            mPreviewFormat = 0x11;
            android.util.Log.e("MediaCamera", "LYN--------NV21");
            if (is_hardware_coder_support && !H264Encoder.supportColorFormat(21)) {
                if (supportColorFormat(list, 0x32315659)) {
                    mPreviewFormat = 0x32315659;
                    android.util.Log.e("MediaCamera", "LYN---1-----YV12");
                }
            } else {
                encoder_format = 21;
            }
        } else if (supportColorFormat(list, 0x32315659)) {
            mPreviewFormat = 0x32315659;
            android.util.Log.e("MediaCamera", "LYN----2----YV12");
            if (is_hardware_coder_support) {
                if (!H264Encoder.supportColorFormat(19)) {
                    AdaptFeature.getInstance().mHardware_encoder_enable = false;
                    encoder_format = 21;
                }
            } else {
                encoder_format = 21;
            }
        } else {
            if (speical_module) {
                AdaptFeature.getInstance().mHardware_encoder_enable = false;
                mPreviewFormat = 0x11;
                android.util.Log.e("MediaCamera", "LYN--------NV21");
            }
            encoder_format = 21;
        }
        // Surface encoding overrides everything above and forces NV21 whenever the camera lists
        // it.
        if(isUseSurfaceEncode && supportColorFormat(list, 0x11)) {
            mPreviewFormat = 0x11;
        }
        android.util.Log.e("MediaCamera", "LYN------preview_format =" + mPreviewFormat + "encoder_format:" + encoder_format);
        if (is_hardware_coder_support) {
            H264Encoder.setColorFormat(encoder_format);
        }
    }

    /**
     * 将yuv数据旋转90度
     */
    private byte[] rotateYUV420Degree90(byte[] input, int width, int height) {
        byte[] output = new byte[width * height * 3 / 2];
        int index = 0;
        int wh = width * height;
        for (int j = 0; j < width; j++) // 列
        {
            // Each output row is one input column read from the bottom row upward.
            for (int i = height - 1; i >= 0; i--)// 行
            {
                output[index++] = input[width * i + j];
            }
        }

        // Chroma pairs are written backwards from the end of the buffer, and each pair keeps its
        // byte order. Stepping j by 2 down to j > 0 assumes an even width.
        index = output.length - 1;
        for (int j = width - 1; j > 0; j -= 2)
        {
            for (int i = 0; i < height / 2; i++) {
                output[index--] = input[wh + i * width + j];
                output[index--] = input[wh + i * width + (j - 1)];

            }
        }

        return output;
    }

    /**
     * 将yuv数据旋转270度
     */
    private byte[] rotateYUV420Degree270(byte[] input, int width, int height, boolean isFront) {
        byte[] output = new byte[width * height * 3 / 2];
        int index = 0;
        int wh = width * height;
        // The front-camera path reads rows bottom-up, so the 270° result is also mirrored along
        // each output row. The back path reads top-down and rotates without mirroring.
        if (isFront) {
            for (int j = width - 1; j >= 0; j--) {
                for (int i = height - 1; i >= 0; i--) {
                    output[index++] = input[i * width + j];
                }
            }//rotate y over

            for (int j = width / 2 - 1; j >= 0; j--) {
                for (int i = height / 2 - 1; i >= 0; i--) {
                    // The chroma plane starts at width*height and has height/2 rows of width
                    // bytes. Each pair at 2j and 2j+1 is copied as a unit, keeping its order.
                    output[index++] = input[(i * width) + (j << 1) + wh];
                    output[index++] = input[(i * width) + (j << 1) + wh + 1];
                }
            }
        } else {
            for (int j = width - 1; j >= 0; j--) {
                for (int i = 0; i < height; i++) {
                    output[index++] = input[i * width + j];
                }
            }

            for (int j = width / 2 - 1; j >= 0; j--) {
                for (int i = 0; i < height / 2; i++) {
                    output[index++] = input[i * width + wh + (j << 1)];
                    output[index++] = input[i * width + wh + (j << 1) + 1];

                }
            }

        }
        return output;
    }

    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        if (!bitmap.isMutable()) {
            // Canvas needs a mutable bitmap. An immutable input is copied to ARGB_8888, so the
            // caller may get a different object back.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // 只保留原图像素, alpha 取 opacity
        new Canvas(bitmap).drawColor((opacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    private int private_init(int width, int height, int facing) {
        android.util.Log.e("MediaCamera", "private_init");
        // Any camera that is already open is released first, so re-initialising with a new facing
        // does not hold two cameras.
        if (mCamera != null) {
            release();
        }
        this.cameraFacing = facing;
        int cameraId = 0;
        // The facing search needs API 9. Below that mCamera stays null, and the failure path below
        // reports it.
        if (Build.VERSION.SDK_INT >= 9) {
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                SDKToolkit.INKELOGE("ljc", "info.facing:" + info.facing + " cameraFacing:" + this.cameraFacing);
                if (info.facing == this.cameraFacing) {
                    try {
                        SDKToolkit.INKELOGE("ljc", "open camera:" + i);
                        mCamera = Camera.open(i);
                    } catch (Exception e1) {
                        SDKToolkit.INKELOGE("ljc", "camera open err 1");
                        if (mEventListener != null) {
                            mEventListener.onVideoEvent(14);
                        }
                        initGL_notuse();
                        mCamera = null;
                        return -1;
                    }
                    SDKToolkit.INKELOGE("ljc", "mCurrentCameraId:" + i + " open OK");
                    cameraId = i;
                    break;
                }
            }
        }
        if (mCamera == null) {
            if (mEventListener != null) {
                mEventListener.onVideoEvent(14);
            }
            initGL_notuse();
            SDKToolkit.INKELOGE("ljc", "camera open err 2");
            return -1;
        }
        Camera.getCameraInfo(cameraId, mCameraInfo);
        Camera.Parameters pc;
        try {
            pc = mCamera.getParameters();
            supportFaceNum = pc.getMaxNumDetectedFaces();
            SDKToolkit.INKELOGE("ljc", "getMaxNumDetectedFaces:" + supportFaceNum);
        } catch (Exception e1) {
            if (mEventListener != null) {
                mEventListener.onVideoEvent(14);
            }
            SDKToolkit.INKELOGE("ljc", "camera open err 3");
            return -1;
        }
        List<int[]> fpsRanges = pc.getSupportedPreviewFpsRange();
        SDKToolkit.INKELOGE("ljc", "fps range size:" + fpsRanges.size());
        // The camera API expresses preview fps in thousandths, so 15 fps becomes 15000.
        // mCameraOneFrameRate must be nonzero, or the division below throws ArithmeticException.
        // At 15 fps the frame time is 66 ms.
        int targetFps = mCameraOneFrameRate * 1000;
        mCameraOneFrameTime = 1000 / mCameraOneFrameRate;
        SDKToolkit.INKELOGE("ljc", "mCameraOneFrameTime:" + mCameraOneFrameTime);
        // 优先使用与目标帧率相同的固定帧率, 否则取不低于目标的最小固定帧率
        boolean fpsSet = false;
        // 90000 is a sentinel meaning no fixed range at or above the target was found. With ranges
        // 15000 and 30000 and a target of 20000, 30000 is chosen. If none qualifies, the driver's
        // default range is kept.
        int closestFps = 90000;
        for (int i = 0; i < fpsRanges.size(); i++) {
            int[] range = fpsRanges.get(i);
            if (range[0] == targetFps && range[0] == range[1]) {
                SDKToolkit.INKELOGE("ljc", "support setFps:" + targetFps);
                pc.setPreviewFpsRange(targetFps, targetFps);
                fpsSet = true;
                break;
            }
            if (range[0] == range[1] && range[0] < closestFps && range[0] >= targetFps) {
                closestFps = range[0];
            }
        }
        if (!fpsSet && closestFps != 90000) {
            SDKToolkit.INKELOGE("ljc", "not support setFps:" + targetFps + " set to:" + closestFps);
            pc.setPreviewFpsRange(closestFps, closestFps);
        }
        // Preview format and size are negotiated only on the first successful setParameters. Later
        // opens reuse vsize and mPreviewFormat, so switching cameras keeps the same frame layout.
        if (!isSetParameters) {
            try {
                setCameraFlashMode(pc);
                setCameraWhiteBalance(pc);
                setCameraSceneMode(pc);
                setCameraFocusMode(pc);
                // The format must be chosen before setPreviewFormat, because choose_preview_format
                // writes the static mPreviewFormat.
                choose_preview_format(pc.getSupportedPreviewFormats());
                pc.setPreviewFormat(mPreviewFormat);
                choose_preview_size(pc);
            } catch (Exception e1) {
                android.util.Log.e("ljc", "camera set parameters error");
                initGL_notuse();
                if (mEventListener != null) {
                    mEventListener.onVideoEvent(14);
                }
                release();
                return -1;
            }
            Camera.Size size = setCameraPreviewSize(pc);
            if (size == null) {
                initGL_notuse();
                if (mEventListener != null) {
                    mEventListener.onVideoEvent(14);
                }
                return -1;
            }
            vsize = size;
            try {
                mCamera.setParameters(pc);
            } catch (Exception e1) {
                android.util.Log.e("ljc", "camera.setParameters failed 1.");
                e1.printStackTrace();
                return 0;
            }
            isSetParameters = true;
        } else {
            setCameraFlashMode(pc);
            setCameraWhiteBalance(pc);
            setCameraSceneMode(pc);
            setCameraFocusMode(pc);
            pc.setPreviewSize(vsize.width, vsize.height);
            pc.setPreviewFormat(mPreviewFormat);
            try {
                mCamera.setParameters(pc);
            } catch (Exception e1) {
                android.util.Log.e("ljc", "camera.setParameters failed 2.");
                e1.printStackTrace();
                return 0;
            }
        }
        if (mContext != null) {
            setCameraDisplayOrientation2(mCameraInfo);
        }
        Camera.getCameraInfo(cameraId, mCameraInfo);
        mCamera.cancelAutoFocus();
        // The frame buffer is allocated once and reused. Its size comes from the preview
        // dimensions at the first call, at 12 bits per pixel, so 640x480 gives 460800 bytes.
        if (mFrameBuffer == null) {
            mFrameBuffer = new byte[preview_width * preview_height * 3 / 2];
        }
        // With setPreviewCallbackWithBuffer, a frame is delivered only while a queued buffer is
        // available.
        mCamera.addCallbackBuffer(mFrameBuffer);
        mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
        return 0;
    }

    private void updateCameraStateRenderThread(boolean changed) {
        if (isUseSurfaceEncode && changed) {
            // Facing 0 is the back camera and 1 is the front, following the Camera.CameraInfo
            // constants.
            if (cameraFacing == 0) {
                mCameraShader.isBackCamera = true;
            } else if (cameraFacing == 1) {
                mCameraShader.isBackCamera = false;
            }
            mCameraShader.updateTextureCoord();
        }
    }

    private void updateCameraStateProcessThread() {
        if (!isUseSurfaceEncode) {
            // This runs only after a rotation change or a camera switch. The first frame from a
            // new camera clears pauseRender.
            if (rotate_change || curCamera != processCamera) {
                if (curCamera != processCamera) {
                    pauseRender = false;
                }
                if (mRenderer != null) {
                    try {
                        if (useFixRot) {
                            if (cameraFacing == 0) {
                                mRenderer.adjustImageRotation(90);
                            } else if (cameraFacing == 1) {
                                mRenderer.adjustImageRotation(270);
                            }
                        } else if (frontRotRevert && cameraFacing == 1) {
                            mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                        } else if (mIsEnableEffect && cameraFacing == 1) {
                            mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                        } else if (mIsVGANotCut) {
                            mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                        } else {
                            mRenderer.adjustImageRotation(mCameraInfo.orientation);
                        }
                    } catch (Exception e) {
                        // Returning here skips clearing rotate_change and updating curCamera, so
                        // the rotation is retried on the next call.
                        return;
                    }
                } else if (sfDrawer != null) {
                    if (useFixRot) {
                        if (cameraFacing == 0) {
                            sfDrawer.adjustImageRotation(90);
                        } else if (cameraFacing == 1) {
                            sfDrawer.adjustImageRotation(270);
                        }
                    } else if (frontRotRevert && cameraFacing == 1) {
                        sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                    } else if (mIsEnableEffect && cameraFacing == 1) {
                        sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                    } else if (mIsVGANotCut) {
                        sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                    } else {
                        sfDrawer.adjustImageRotation(mCameraInfo.orientation);
                    }
                }
                rotate_change = false;
            }
        } else if (curCamera != processCamera) {
            pauseRender = false;
            textureRotChanged = true;
            mShaderMagic.a(mCameraInfo.orientation, false);
        }
        // Recording the processed camera makes the next call a no-op until the camera or rotation
        // changes again.
        curCamera = processCamera;
    }

    public void loadImage(String path, int textureId, boolean flag) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            // The image is uploaded on texture unit 1. Unit 0 is made active again afterwards so
            // later binds are not redirected.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // An undecodable file yields a null bitmap and leaves the texture contents unchanged.
            if (bitmap != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            android.util.Log.e("MediaCamera", "loadImage faild: " + path);
        }
    }

    private float[] getTextureRotateMatrix() {
        boolean isFront = mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        float[] matrix = new float[16];
        // Both cameras get a quarter turn and a vertical flip. Only the direction of the turn
        // differs between front and back.
        if (isFront) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, 90.0F, 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(matrix, 0, 1.0F, -1.0F, 1.0F);
        } else {
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, -90.0F, 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(matrix, 0, 1.0F, -1.0F, 1.0F);
        }
        return matrix;
    }

    public void setSticker(final String path) {

        runAfterCameraProcess(new Runnable() {
            @Override
            public void run() {
                if (path != null && !path.isEmpty()) {
                    JSONObject sticker_param_json = new JSONObject();
                    try {
                        sticker_param_json.put("path", path);
                        String sticker_param = sticker_param_json.toString();
                        // The JSON string is stored rather than the raw path, because disabling a
                        // sticker resends the same parameter.
                        lastStickerPath = sticker_param;
                        EffectsNative.applyEffectParam(mEffectHandle, 5003, true, sticker_param, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A null or empty path disables the last applied sticker. If none was applied,
                    // an empty parameter is sent.
                    if (lastStickerPath != null) {
                        EffectsNative.applyEffectParam(mEffectHandle, 5003, false, lastStickerPath, 0);
                    } else {
                        EffectsNative.applyEffectParam(mEffectHandle, 5003, false, "", 0);
                    }
                    lastStickerPath = null;

                }
            }
        });
    }


    public void setEffectsListener(final IKCVEffectsListener mEffectsListener) {
        runAfterCameraProcess(new Runnable() {
            @Override
            public void run() {
                // Listeners and parameters are passed on only while mEffectHandle is positive.
                // Otherwise the request is dropped.
                if (mEffectHandle > 0) {
                    EffectsNative.addListener(mEffectHandle, mEffectsListener, 0x01);
                }
            }
        });
    }

    public void setEffectsParams(final int category, final boolean canOverlay, final String param) {

        runAfterCameraProcess(new Runnable() {
            @Override
            public void run() {
                if (mEffectHandle > 0) {
                    EffectsNative.applyEffectParam(mEffectHandle, category, canOverlay, param, 0);
                }
            }
        });
    }
}
