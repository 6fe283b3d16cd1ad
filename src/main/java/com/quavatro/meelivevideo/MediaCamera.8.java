package com.quavatro.meelivevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera frame handler that runs face detection and beauty/effects processing through
 * EffectsNative. It is registered as the effects listener for its own native handle.
 */
public class MediaCamera implements Handler.Callback,
        IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean> ,
        SensorOrientationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int preview_width;
    private int preview_height;

    private Context mContext;
    private boolean isFileLoadChanged;

    private String resourceRoot;

    /**
     * Volatile so a rotation written on another thread is seen by the next frame's detection call.
     */
    protected volatile int rotateDegree;
    private String reshapeModelFile;
    private String whiteFilePath;
    private String _pathFilter; // 保存上次设置过的pathFilter

    private byte[] processCameraData;
    private String whiteFilePath20;
    private String smoothFilePath20;
    private String reshapeFilePath20;
    private static String beautyResPath = null;

    private float paramBeautyReshape20[];

    private float paramBeautyWhite20;
    private float paramBeautySmooth20;


    private boolean isParamBeautyReshapeChanged20;

    private boolean isParamBeautyWhiteChanged20;
    private boolean isParamBeautySmoothChanged20;

    /**
     * -1 means the native effects instance is not yet created; processIkcvEffect creates it only
     * in that state. Frames are processed only while the handle is positive.
     */
    private int mEffectHandle;
    private boolean mIsNEFilesLoadSuccessed;
    private EagleColorRGB mFaceSkinColor;

    private Camera.CameraInfo mCameraInfo;
    private int mSourceTexId;

    private boolean mIsShowBeautyFace;

    public void isStartBeautyFace(boolean flag) {
        mIsShowBeautyFace = flag;
    }

    private boolean isParamNEChanged;
    private boolean isParamNEFilterChanged;

    private boolean enableBeauty10;
    private boolean enableBeauty20;
    private boolean isUseNeBeauty20;
    private int beautyMode;

    private final EffectsNative.FaceDetectorConfig mDetectResult;
    private float[]paramBeauty;
    private float[] paramReshape;


    private EffectsNative.frameRotate getDetectRotation(int rotateDegrees) {
        EffectsNative.frameRotate faceRotation;

        switch (rotateDegrees) {
            case 0:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_0;
                break;
            case 90:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_90;
                break;
            case 180:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_180;
                break;
            case 270:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_270;
                break;
            // Any angle that is not an exact multiple of 90 in 0..270 is treated as no rotation.
            default:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_0;
                break;
        }
        return faceRotation;
    }

    private void detectProcess(byte[] inputData, int width, int height, int degree, boolean front) {
        // When the patch proxy reports the call as supported, it has already handled it, so the
        // body is skipped. The same pattern appears in the other methods below.
        if (PatchProxy.proxy(new Object[]{inputData, new Integer(width), new Integer(height), new Integer
                (degree), new Boolean( front)}, this, changeQuickRedirect, false, 320, new Class[]{byte[]
                .class, Integer.class, Integer.class, Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Set only for a front-facing camera; it is passed along when the device rotation is
        // worked out.
        boolean vFilp = mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        // Rotation for detection is camera orientation undone, plus device rotation, kept in
        // 0..359. For example, orientation 270 and device rotation 90 give (360 - 270 + 90) % 360
        // = 180.
        int notCameraNeedRotation = (360 - mCameraInfo.orientation + getDeviceRotation(degree, vFilp)) % 360;
        // Same as above without the device term. Orientation 90 gives 270, and orientation 0 gives
        // 0 rather than 360.
        int cameraNeedRotation = (360 - mCameraInfo.orientation) % 360;
        EffectsNative.detect(mEffectHandle, inputData, width, height, 0, getDetectRotation
                (notCameraNeedRotation).ordinal(), getDetectRotation(cameraNeedRotation).ordinal(),
                !front, System.currentTimeMillis());
    }

    //开启美妆
    private void processIkcvEffect(boolean front) {
        if (PatchProxy.proxy(new Object[]{new Boolean(front)}, this, changeQuickRedirect, false, 321, new
                Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Effects run only when feature 4 or feature 2 is supported. Otherwise neither init,
        // detection nor processing happens.
        if (!isSupport(4) && !isSupport(2)) {
            return;
        }
        boolean isNeedSetParams=false ; //美颜开关变更才会设置进底层

        JSONObject params = new JSONObject();
        // One-time setup. It needs the native files loaded, a context, and no existing handle.
        if (mIsNEFilesLoadSuccessed && mContext != null && (mEffectHandle == -1)) {
            // The output is always sized portrait-style. A 1280x720 preview gives short 720, long
            // 1280.
            int shortSide = Math.min(preview_width, preview_height);
            int longSide = Math.max(preview_width, preview_height);
            mEffectHandle = EffectsNative.init(this, "loadImage", shortSide,longSide,
                    SDKToolkit.getApplicationContext().getAssets());
            EffectsNative.addListener(mEffectHandle, this, 0); // 以 this 为回调目标

            float[] matrixIn = new float[16];
            Matrix.setIdentityM(matrixIn, 0);
            //翻转 --镜像问题解决
            Matrix.scaleM(matrixIn, 0, 1.0f, -1.0f, 1.0f);
            EffectsNative.setOutput(mEffectHandle, shortSide, longSide, -1, matrixIn);
            IKCVAssetsHelper.pathResource(SDKToolkit.getApplicationContext());
            Log.e("jdoe", "jroe *****beautyResPath***** == "+beautyResPath);

            // Every resource path below is derived from beautyResPath. They must be set before
            // initDetector and the beauty enable calls, which read them.
            resourceRoot = beautyResPath;
            reshapeModelFile = resourceRoot + File.separator + "face_reshape_sensetime.model";
            whiteFilePath = resourceRoot + File.separator + "face_white.png";
            whiteFilePath20 = resourceRoot ;
            smoothFilePath20  = resourceRoot + "/smooth.zip";
            reshapeFilePath20 = resourceRoot + File.separator + "face_reshape_zip.zip";

            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_FACEALIMENT, mDetectResult);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_EXPRESSION, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_LIPSEGMENT, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_STAR, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_GUESTURE, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_HANDPOINT, mDetectResult);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_GUESTURE_EX, null);

            try {
                params.put("resource_path", resourceRoot);
                params.put("temp_path", resourceRoot);
                params.put("white_path", whiteFilePath);
                if (_pathFilter != null){
                    params.put("filter_path", _pathFilter);
                }
                if (isUseNeBeauty20){
                    //读取引置的美型参数
                    if (enableBeauty20){
                        // The flag is cleared before the call, so the enable runs once per
                        // request.
                        enableBeauty20 = false;
                        EffectsControl.enableBeauty20(resourceRoot
                                , whiteFilePath , mEffectHandle
                                ,whiteFilePath20 , smoothFilePath20
                                ,reshapeFilePath20);
                    }
                    EffectsControl.post20ValueToCV(mEffectHandle
                            ,paramBeautyWhite20,paramBeautySmooth20
                            ,reshapeFilePath20,paramBeautyReshape20
                            ,whiteFilePath20,smoothFilePath20
                    );
                }
                else {
                    if (enableBeauty10){
                        enableBeauty10 = false;
                        boolean supportSoftKit = isSupport(4);// 仅支持骨骼和关键点的机型可以用美妆
                        EffectsControl.enableBeauty10(reshapeFilePath20, mEffectHandle ,
                                whiteFilePath20, smoothFilePath20, resourceRoot, supportSoftKit,whiteFilePath);
                    }
                    //强制美白磨皮
                    boolean isForceWhiteSmooth = EffectsControl.forceWhiteSmooth20();
                    if (isForceWhiteSmooth) {
                        EffectsControl.post20WhiteValueToCV(mEffectHandle, paramBeauty[2], whiteFilePath20);
                        EffectsControl.post20SmoothValueToCV(mEffectHandle, paramBeauty[1], smoothFilePath20);
                    } else {
                        // Beauty keys 1..4 and reshape keys 0..9 are read from paramBeauty and
                        // paramReshape. Those arrays must be at least 5 and 10 long.
                        for (int i = 1; i < 5; i++)
                            params.put(EffectsControl.ikcv_beauty_keys[i], paramBeauty[i]);
                    }
                    //美型
                    for (int i = 0; i < 10; i++)
                        params.put(EffectsControl.ikcv_reshape_keys[i], paramReshape[i]);
                }
                params.put("reshape_enable", (beautyMode == 1 && isSupport(4)) ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Right after init, the collected parameters are always pushed to native once, even if
            // no change flag is set.
            isNeedSetParams = true ; // 刚初始化的时候默认设置进底层
        }

        try {
             // A new filter file also resends beauty value 0 along with filter_path.
             if (isParamNEFilterChanged || isFileLoadChanged) {
                params.put(EffectsControl.ikcv_beauty_keys[0], paramBeauty[0]);
                isParamNEFilterChanged = false;
                isNeedSetParams = true;
            }
            if (isFileLoadChanged) {
                if (_pathFilter != null){
                    params.put("filter_path", _pathFilter);
                }
                isFileLoadChanged = false;
                isNeedSetParams = true;
            }

            //美颜2.0 参数设置
            if (isUseNeBeauty20){
                if (enableBeauty20){
                    enableBeauty20 = false;
                    EffectsControl.enableBeauty20(resourceRoot, whiteFilePath
                            , mEffectHandle ,whiteFilePath20
                            , smoothFilePath20 ,reshapeFilePath20
                    );
                }
                // Each change flag is cleared as it is sent, so a value reaches native once per
                // change. Each 2.0 parameter goes out in its own applyEffectParam call, not in the
                // shared params object.
                if(isParamBeautyWhiteChanged20){
                    isParamBeautyWhiteChanged20 = false;
                    JSONObject whiteParam = new JSONObject() ;
                    whiteParam.put("resource_path",whiteFilePath20);
                    whiteParam.put("beauty_white" , paramBeautyWhite20);
                    String param = whiteParam.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 4006,
                            true, param, 0);
                }
                if (isParamBeautySmoothChanged20){
                    isParamBeautySmoothChanged20 = false ;
                    JSONObject smoothParam = new JSONObject() ;
                    smoothParam.put("resource_path",smoothFilePath20);
                    smoothParam.put("beauty_smooth" ,paramBeautySmooth20);
                    String param = smoothParam.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 4005, true,
                            param, 0);
                }

                if (isParamBeautyReshapeChanged20) {
                    isParamBeautyReshapeChanged20 = false ;
                    JSONObject reshapeParam = new JSONObject() ;
                    reshapeParam.put("resource_path",reshapeFilePath20);
                    // paramBeautyReshape20 must be at least as long as ikcv_beauty_keys20.
                    for (int i = 0; i < EffectsControl.ikcv_beauty_keys20.length; i++) {
                        reshapeParam.put(EffectsControl.ikcv_beauty_keys20[i],
                                paramBeautyReshape20[i]);
                    }
                    String param = reshapeParam.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 4010,
                            true, param, 0);
                }
            }else { //美颜1.0
                if (enableBeauty10){
                    enableBeauty10 = false;
                    boolean supportSoftKit = isSupport(4);// 仅支持骨骼和关键点的机型可以用美妆
                    EffectsControl.enableBeauty10(reshapeFilePath20, mEffectHandle ,
                            whiteFilePath20, smoothFilePath20, resourceRoot, supportSoftKit,whiteFilePath);
                }
                if (isParamNEChanged){
                    boolean isForceWhiteSmooth = EffectsControl.forceWhiteSmooth20();
                    if (isForceWhiteSmooth) {
                        EffectsControl.post20WhiteValueToCV(mEffectHandle,paramBeauty[2],whiteFilePath20);
                        EffectsControl.post20SmoothValueToCV(mEffectHandle,paramBeauty[1],smoothFilePath20);
                    } else {
                        //美白，磨皮等
                        for (int i = 1; i < 5; i++)
                            params.put(EffectsControl.ikcv_beauty_keys[i], paramBeauty[i]);
                    }

                    //美型
                    for(int i = 0;i<10;i++)
                        params.put(EffectsControl.ikcv_reshape_keys[i], paramReshape[i]);

                    isParamNEChanged = false;
                    isNeedSetParams =  true ;
                }
            }


            // Everything added to params in this frame, from init and from the change flags, is
            // sent in a single call.
            if (isNeedSetParams) {
                String param = params.toString();
                Log.e("jdoe", "Json: "+param);
                EffectsNative.applyEffectParam(mEffectHandle, 4003,
                        true, param, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 调用人脸检测
        if (processCameraData != null) {
            long t1 = System.currentTimeMillis();
            detectProcess(processCameraData, preview_width, preview_height, rotateDegree, front);
            long t2 = System.currentTimeMillis();
            QualityAssurance.setImageDetectTime(t2 - t1);
        }

        if (mEffectHandle > 0) {
            //获取数据开始时间
            long mTime1 = System.currentTimeMillis();
            float texMatrix[] = getTextureRotateMatrix();
            //实际处理使用
            mSourceTexId = EffectsNative.process(mEffectHandle, mSourceTexId, texMatrix, System.currentTimeMillis());
            //结束时间
            long mTime2 = System.currentTimeMillis();
            QualityAssurance.setImageEffectTime(mTime2 - mTime1);
        }

    }


    private void setFaceSkinColorFromBuffer(byte[] data, int width, int height, int stHeight, int stWidth) {
        int cameraFacing = mCameraInfo.facing;
        //取特定点颜色
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Offsets into the chroma plane, which starts after stWidth * stHeight luma bytes. V is
        // read at the pair offset and U one byte after it.
        int pV = stWidth * stHeight + halfWidth * 2;
        int startUV = stHeight * halfHeight;
        //Y for y, U for cb, V for cr
        int Y = data[width + (height - 1) * stHeight] & 0xff;
        float U = (float) (data[pV + 1 + startUV] & 0xff) - 128.0f;
        float V = (float) (data[pV + startUV] & 0xff) - 128.0f;
        // Each channel is clamped below to 0..255, since the conversion can go out of range for
        // saturated colours.
        float luma = Y * 1.164f - 16.0f;
        int red = (int) (1.596f * V + luma);
        int green = (int) (luma - V * 0.813f - 0.391f * U);
        int blue = (int) (luma + U * 2.018f);

        if(red < 0)
            red = 0;
        else if(red > 255)
            red = 255;

        if(green < 0)
            green = 0;
        else if(green > 255)
            green = 255;

        if(blue < 0)
            blue = 0;
        else if(blue > 255)
            blue = 255;

        // An all-zero colour is treated as "no sample yet", so the first sample is stored as is.
        if (mFaceSkinColor.r == 0.0f && mFaceSkinColor.g == 0.0f && mFaceSkinColor.b == 0.0f) {
            mFaceSkinColor.r = red ;
            mFaceSkinColor.g = green ;
            mFaceSkinColor.b = blue;
        }
        else {
            // Each later sample is averaged with the stored one, so older samples halve in weight
            // every call. For example, stored r 100 and new red 200 give 150.
            mFaceSkinColor.r = (mFaceSkinColor.r + red)*0.5f;
            mFaceSkinColor.g = (mFaceSkinColor.g + green)*0.5f;
            mFaceSkinColor.b = (mFaceSkinColor.b + blue)*0.5f;
        }
    }

    private void makeDirExists(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 322, new Class[]{String
                .class}, Void.class).isSupported) {
            return;
        }
        File file = new File(path);
        if (!file.exists()){
            // mkdir creates only the last directory, so the parent must already exist. A failed
            // mkdir is ignored and shows up later as a failed file write.
            file.mkdir();
        }
    }

    private String writeEncodeJPEGToFile(Bitmap input, String path, String fileName) {
        String newPath;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, path, fileName}, this,
                changeQuickRedirect, false, 323, new Class[]{Bitmap.class, String.class,
                        String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        makeDirExists(path);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
        input.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // ByteArrayOutputStream keeps its data after close, so the bytes are still readable here.
        byte[] bytes = outputStream.toByteArray();
        bytes[1] = -1;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path, fileName));
            fos.write(bytes);
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 任何异常都返回目标路径
            newPath = path + File.separator + fileName;
            // Returning from finally also discards any runtime exception raised in the try block.
            return newPath;
        }
    }
}
