package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.quavatro.glrender.GLRenderer;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>,
        SensorOrientationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean rotate_change = false;

    public Camera mCamera = null;

    private int beautyMode;
    private int supportFlag;

    private boolean isParamNEChanged;//美颜开关
    private boolean isParamNEFilterChanged;//滤镜开关
    private boolean isFileLoadChanged;//文件加载开关
    private boolean isParamBeautyWhiteChanged20; //2.0美白开关
    private boolean isParamBeautySmoothChanged20;//2.0磨皮开关
    private boolean isParamBeautyReshapeChanged20; //2.0rehape开关

    private float paramSense[];
    private float paramBeauty[]; //基础美颜参数 磨皮+美白+红润
    private float paramReshape[]; //美型参数

    private float paramBeautyWhite20; //2.0美白
    private float paramBeautySmooth20;//2.0磨皮
    private float paramBeautyReshape20[]; //2.0 整形

    private boolean isUseNeBeauty20 = false; //是否使用2.0美颜 默认为关
    private boolean enableBeauty10 = false;// 1.0美颜开关
    private boolean enableBeauty20 = false;// 2.0美颜开关

    private String _pathFilter; //filter路径

    // opengl
    private GLSurfaceView mGLSurfaceView;

    public static int mPreviewFormat = ImageFormat.NV21;

    private SurfaceCameraDrawer sfDrawer;

    private int mMp4TextureId;

    private int pic_width;
    private int pic_height;

    private boolean mIsShowBeautyFace;

    private Context mContext;
    private int preview_width;
    private int preview_height;

    private GLRenderer mRenderer;

    private int imgFormat;

    /**
     * Orders sizes by width only, ignoring height. Collections.sort is stable, so equal widths
     * keep their incoming order.
     */
    private class SizeWidthComparator implements Comparator<Camera.Size> {
        public int compare(Size lhs, Size rhs) {
            return (lhs.width > rhs.width) ? 1 : (lhs.width == rhs.width) ? 0 : -1;
        }
    }

    private void initGL_notuse() {
        if (mContext == null || mGLSurfaceView == null) {
            android.util.Log.e("MediaCamera", "LYN---- context is null");
            return;
        }

        if (mRenderer == null) {
            // The surface drawer path is chosen for any preview format other than NV21.
            final boolean isUseSfDrawer = mPreviewFormat != ImageFormat.NV21;

            if (mContext == null) {
                android.util.Log.e("MediaCamera", "activiy is null.");
                return;
            }
            mRenderer = new GLRenderer(mContext, isUseSfDrawer);
            mRenderer.setRenderListener(new GLRenderer.RenderListener() {
                @Override
                public void onReady(SurfaceTexture st) {
                }
            });
            // The client version and config chooser must be set before setRenderer, or
            // GLSurfaceView throws.
            mGLSurfaceView.setEGLContextClientVersion(2);
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            //设置surface的像素格式
            mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            //初始化cvEngine
            mRenderer.initCvFaceEngine(mContext);
            mRenderer.setPreviewSize(preview_width, preview_height);
            android.util.Log.e("MediaCamera", "initGL_notuse set render");
            //设置渲染器
            mGLSurfaceView.setRenderer(mRenderer);
            //设置渲染模式
            //GLSurfaceView.RENDERMODE_CONTINUOUSLY  连续渲染
            //GLSurfaceView.RENDERMODE_WHEN_DIRTY    按需渲染
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            android.util.Log.e("MediaCamera", "initGL_notuse  render == null");
            mRenderer.setPreviewSize(preview_width, preview_height);
            // Static flag, so it is visible to every MediaCamera instance.
            rotate_change = true;
        }
    }

    /**
     * If both mRenderer and sfDrawer are set, sfDrawer's texture is applied last and is the one
     * the camera keeps. Exceptions are printed and not rethrown.
     */
    @SuppressLint("NewApi")
    public void setCameraPreviewTexture() {
        try {
            if (mCamera == null) {
                return;
            }
            SDKToolkit.INKELOGE("ljc", "ljc  sfDrawer:" + sfDrawer);
            if (mRenderer != null) {
                SDKToolkit.INKELOGE("ljc", "ljc  mRenderer: setPreviewTexture");
                mCamera.setPreviewTexture(mRenderer.getTexture());
            }

            if (sfDrawer != null) {
                SDKToolkit.INKELOGE("ljc", "ljc  sfDrawer: setPreviewTexture");
                mCamera.setPreviewTexture(sfDrawer.getTexture());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame rates here are in thousandths of a frame per second, so 15000 is 15 fps. The loop
     * keeps the first range, raises min to the first minimum of at least 15000, and lowers max to
     * any smaller maximum. An empty list leaves min and max at 0 and sets nothing.
     */
    public void setCameraPreviewFpsRange(Camera.Parameters cmParams, int step15000, int step32000) {
        List<int[]> previewFpsList = cmParams.getSupportedPreviewFpsRange();
        int min = 0;
        int max = 0;

        for (int[] fps : previewFpsList) {
            android.util.Log.e("MediaCamera", "camera preview fps is min " + fps[0] + "  max  " + fps[1]);

            if(min == 0) {
                min = fps[0];
            }
            if(max == 0) {
                max = fps[1];
            }
            if(min < 15000 && fps[0] >= 15000) {
                min = fps[0];
            }
            if(max >= 15000 && fps[1] < max) {
                max = fps[1];
            }

        }

        android.util.Log.e("MediaCamera", "choose camera preview fps is min " + min + "  max  " + max + " input min:" + step15000 + "input max:" + step32000);

        // The range is changed only when exactly one range is supported. For example, a single
        // range [7000, 30000] with inputs 15000 and 32000 fails the check and becomes (7000,
        // 24000).
        if( previewFpsList.size() == 1 ) {
            if (min < step15000 && max > step32000) {
                cmParams.setPreviewFpsRange(step15000, step32000);
            } else {
                cmParams.setPreviewFpsRange(min, 24000);
            }
        }
    }

    /**
     * When several supported sizes match, the last one wins. On no match it calls release() and
     * returns null, so callers must check the result before using the parameters.
     */
    public Size setCameraPreviewSize(Camera.Parameters cmParams){
        if (cmParams == null) {
            return null;
        }
        Size chosen = null;
        List<Size> pv_sizelist = cmParams.getSupportedPreviewSizes();
        for(int j = 0; j < pv_sizelist.size(); j++) {
            Size temp = pv_sizelist.get(j);
            android.util.Log.e("MediaCamera", String.format("camera supported preview size %dx%d", temp.width, temp.height));
            if (temp.height == preview_height && temp.width == preview_width) {
                chosen = temp;
            }
        }

        if (chosen == null) {
            android.util.Log.e("MediaCamera", String.format("find supported preview size %dx%d failed", preview_width, preview_height));
            release();
            return chosen;
        }else{
            cmParams.setPreviewSize(chosen.width, chosen.height);
            android.util.Log.e("MediaCamera", String.format("set the preview size in %dx%d", chosen.width, chosen.height));
            return chosen;
        }
    }

    public void onCall(RenderBean bean) {
        mMp4TextureId = bean.textureId;
    }

    /**
     * Sorts the supported list in place by width, ascending. It then takes an exact match for
     * preview_width x preview_height. Failing that, it takes the smallest size whose height is at
     * least pic_width and whose width is at least pic_height (axes crossed). Failing that, it
     * takes the widest size. The result overwrites preview_width and preview_height, and 0 is
     * returned on every path.
     */
    public int choose_preview_size(Camera.Parameters cmParams) {

        List<Camera.Size> pv_sizelist = cmParams.getSupportedPreviewSizes();  //获取手机支持的预览尺寸
        Collections.sort(pv_sizelist, new SizeWidthComparator());//对尺寸从小到大排序

         /*找出界面显示尺寸对应的规格尺寸*/
        int standardSizePos = -1;
        for (int i = 0; i < pv_sizelist.size(); i++) {
            Camera.Size temp = pv_sizelist.get(i);
            if (temp.height ==  preview_height && temp.width == preview_width) {
                standardSizePos = i;
                break;
            }
        }
        android.util.Log.i("MediaCamera", "standardSizePos: " + standardSizePos);

        Camera.Size chosenSize;
        if (-1 == standardSizePos) {
            int firstPresizePos = -1;  //同一方向上 ，比当前尺寸大，且是最小的
            for (int i = 0; i < pv_sizelist.size(); i++) {
                Camera.Size temp = pv_sizelist.get(i);
                if (temp.height >= pic_width && temp.width >= pic_height) {  //比正在显示的尺寸大一点( 不知有无影响)
                    firstPresizePos = i;
                    break;
                }
            }
            if (-1 != firstPresizePos) {
                chosenSize = pv_sizelist.get(firstPresizePos);
            } else {
                // With an empty size list this index is -1 and get throws.
                chosenSize = pv_sizelist.get(pv_sizelist.size() - 1);
            }

        } else {
            chosenSize = pv_sizelist.get(standardSizePos);
        }
        if(chosenSize != null){
            android.util.Log.i("MediaCamera", "chosenSize.width: " + chosenSize.width +" chosenSize.height: " + chosenSize.height);
        }
        preview_width = chosenSize.width;
        preview_height = chosenSize.height;
        return 0;
    }

    /**
     * Picture size must exactly equal the current preview size. A miss calls release() and returns
     * null, the same as for preview size.
     */
    public Size setCameraPictureSize(Camera.Parameters cmParams) {
        List<Size> pv_sizelist = cmParams.getSupportedPictureSizes();
        Size chosen = null;
        for(int j = 0; j < pv_sizelist.size(); j++) {
            Size temp = pv_sizelist.get(j);
            android.util.Log.e("MediaCamera", String.format("camera supported picture size %dx%d", temp.width, temp.height));
            if (temp.height == preview_height && temp.width == preview_width) {
                chosen = temp;
            }
        }

        if (chosen == null) {
            android.util.Log.i("MediaCamera", String.format("find supported picture size %dx%d failed", preview_width, preview_height));
            release();
            return chosen;
        }else{
            cmParams.setPictureSize(chosen.width, chosen.height);
            return chosen;
        }
    }

    public void setCameraPreviewFormat(Camera.Parameters cmParams){
        List<Integer> formats = cmParams.getSupportedPreviewFormats();
        for(int j = 0; j < formats.size(); j++) {
            android.util.Log.e("MediaCamera", "Supported Preview Format :" + formats.get(j));
        }
        if ("".equals("M355")) {
            imgFormat = ImageFormat.NV21;
            android.util.Log.e("MediaCamera", "device:" + "" + " set NV21 Preview Format");
            cmParams.setPreviewFormat(imgFormat);
        } else{
            imgFormat = ImageFormat.YV12;
            cmParams.setPreviewFormat(imgFormat);
        }
    }

    /**
     * Continuous video focus is preferred over continuous picture. If neither is listed, the focus
     * mode is left unchanged.
     */
    public void setCameraFocusMode(Camera.Parameters cmParams){
        if (cmParams.getSupportedFocusModes()!=null && cmParams.getSupportedFocusModes().contains("continuous-video")) {
            cmParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }else if (cmParams.getSupportedFocusModes() != null && cmParams.getSupportedFocusModes().contains("continuous-picture")) {
            cmParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    public void setCameraSceneMode(Camera.Parameters cmParams){
        if (cmParams.getSupportedSceneModes() != null && cmParams.getSupportedSceneModes().contains("auto")){
            cmParams.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }
    }

    public void setCameraFlashMode(Camera.Parameters cmParams){
        if (cmParams.getSupportedFlashModes() != null && cmParams.getSupportedFlashModes().contains("off")){
            cmParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public void setCameraWhiteBalance(Camera.Parameters cmParams){
        if (cmParams.getSupportedWhiteBalance() != null && cmParams.getSupportedWhiteBalance().contains("auto")){
            cmParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
    }

    /**
     * True only when every bit of flag is set, so isSupport(0) is always true.
     */
    public boolean isSupport(int flag) {
        return (supportFlag & flag) == flag;
    }

    /**
     * Bit 1 is always set, and each entry is ORed in only if AdaptConfigMgr accepts it. For
     * example, {2, 4} with only 4 accepted gives 1|4 = 5: isSupport(4) is true and isSupport(2) is
     * false.
     */
    public void setupSupportFlag(Vector<Integer> supports) {
        supportFlag = 0;
        supportFlag |= 1;
        for (int i = 0; i < supports.size(); i++) {
            int s = supports.get(i);
            SDKToolkit.INKELOGE("ljc", "setupSupportFlag AdaptConfigMgr:" + AdaptConfigMgr.getInstance().isSupportPreprocess(s));
            if (AdaptConfigMgr.getInstance().isSupportPreprocess(s)) {
                supportFlag |= s;
            }
        }
        SDKToolkit.INKELOGE("ljc", "setupSupportFlag supportFlag:" + supportFlag);
    }

    /**
     * 选择美颜模式
     *
     * @param mode 美颜模式，为0时重置美型参数并切换到模式1
     */
    public void setBeautyMode(int mode) {
        // The reset runs through setParamFaceReshape while beautyMode still holds its old value.
        // Unless that value is already 1, only type 9 lands in paramSense[6], and paramReshape is
        // left untouched.
        if (mode == 0) {
            setParamFaceReshape(2, 0.5f);
            setParamFaceReshape(3, 0.0f);
            setParamFaceReshape(4, 0.5f);
            setParamFaceReshape(5, 0.0f);
            setParamFaceReshape(6, 0.5f);
            setParamFaceReshape(7, 0.0f);
            setParamFaceReshape(8, 0.0f);
            setParamFaceReshape(9, 0.0f);
            beautyMode = 1;
        } else {
            beautyMode = mode;
        }
    }

    /**
     * paramBeauty, paramReshape and paramSense must be allocated before any setter runs; nothing
     * in this class allocates them. Type 0 goes to paramBeauty[0] in every mode and raises the
     * filter flag.
     */
    public void setParamBeauty(int type, float value) {
        if (type == 0) {
            paramBeauty[type] = value;
            isParamNEFilterChanged = true;
        } else {
            if (beautyMode == 1) {
                if (type == 1 || type == 2) {
                    paramBeauty[type] = value;
                } else if (type == 3) {
                    paramReshape[1] = value;
                } else if (type == 4) {
                    paramReshape[0] = value;
                } else if (type == 5) {
                    paramReshape[5] = value;
                }
                // Raised for any type in mode 1, including types with no mapping. In other modes
                // no change flag is raised.
                isParamNEChanged = true;
            } else {
                switch (type) {
                    case 1:
                        paramSense[2] = value;
                        break;
                    case 2:
                        paramSense[3] = value;
                        break;
                    case 3:
                        paramSense[1] = value;
                        break;
                    case 4:
                        paramSense[0] = value;
                        break;
                    default:
                        break;
                }
            }
        }
        // Derived from paramBeauty[1] and [2] in every mode, even when only paramSense was
        // written.
        mIsShowBeautyFace = paramBeauty[1] > 0.01F ? true
                : (paramBeauty[2] > 0.01F ? true : false);

        SDKToolkit.INKELOGE("ljc", "sfl::is show beauty:" + mIsShowBeautyFace);
    }


    /**
     * 设置2.0 美白程度
     */
    public void setParamBeautyWhite20(float value) {
        paramBeautyWhite20 = value;
        isParamBeautyWhiteChanged20 = true;
    }

    /**
     * 设置2.0 磨皮程度
     */
    public void setParamSmoothWhite20(float value) {
        paramBeautySmooth20 = value;
        isParamBeautySmoothChanged20 = true;
    }

    /**
     * In mode 1 type indexes paramReshape directly, so it must be within that array's length.
     * Types 0 and 1 are mirrored into paramSense so eye and face values carry over when the mode
     * changes. Other modes accept only types 0, 1 and 9.
     */
    public void setParamFaceReshape(int type, float value) {
        SDKToolkit.INKELOGE("ljc", "setParamFaceReshape: type=" + type + ",value=" + value);
        if (beautyMode == 1) {
            paramReshape[type] = value;
            isParamNEChanged = true;
            if (type == 1) {
                paramSense[4] = value;
            }
            if (type == 0) {
                paramSense[5] = value;
            }
        } else {
            switch (type) {
                case 1:
                    paramSense[4] = value;
                    break;
                case 0:
                    paramSense[5] = value;
                    break;
                case 9:
                    paramSense[6] = value;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置2.0美型程度
     */
    public void setParamReshape20(int type, float value) {
        // Maps the external type to a different slot, so paramBeautyReshape20 needs at least 8
        // entries. The change flag is raised even for unmapped types.
        switch (type) {
            case 0:
                paramBeautyReshape20[0] = value;
                break;

            case 1:
                paramBeautyReshape20[3] = value;
                break;

            case 2:
                paramBeautyReshape20[7] = value;
                break;

            case 3:
                paramBeautyReshape20[4] = value;
                break;
            case 4:
                paramBeautyReshape20[5] = value;
                break;
            case 5:
                paramBeautyReshape20[1] = value;
                break;
            case 6:
                paramBeautyReshape20[6] = value;
                break;

            case 7:
                paramBeautyReshape20[2] = value;
                break;
            default:
                break;
        }
        isParamBeautyReshapeChanged20 = true;
    }

    public void setEnableBeauty20(boolean enable) {
        // Raising all three 2.0 flags makes the current 2.0 values get reapplied, not just the
        // ones edited since.
        if (enable) {
            isUseNeBeauty20 = true;
            enableBeauty20 = true;
            // 改变美白和磨平的参数，以便重新设置2.0 美颜
            isParamBeautyWhiteChanged20 = true;
            isParamBeautySmoothChanged20 = true;
            isParamBeautyReshapeChanged20 = true;
        } else {
            // Disabling switches to 1.0 and marks its params changed. enableBeauty20 keeps its
            // value.
            isUseNeBeauty20 = false;
            enableBeauty10 = true;
            isParamNEChanged = true;
        }
    }
    /**
     * 更换滤镜
     *
     * @param type 资源类型，此处未使用
     * @param path 滤镜路径
     */
    public boolean loadResourcePath(int type, String path) {
        // type is ignored, the path is stored even if null, and the result is always true.
        _pathFilter = path;
        isFileLoadChanged = true;
        return true;
    }

    /**
     * shrinkJaw is stored only outside mode 1. Mode 1 writes both paramReshape and paramSense but
     * raises the change flag only there.
     */
    public void setSTBeautyParam(float largeEye, float shrinkFace, float shrinkJaw) {
        SDKToolkit.INKELOGE("ljc", "setSTBeautyParam largeEye=" + largeEye + ",ShrinkFace=" + shrinkFace + ",ShrinkJaw=" + shrinkJaw);
        if (beautyMode == 1) {
            paramReshape[1] = largeEye;
            paramReshape[0] = shrinkFace;

            paramSense[4] = largeEye;
            paramSense[5] = shrinkFace;
            isParamNEChanged = true;
        } else {
            paramSense[4] = largeEye;
            paramSense[5] = shrinkFace;
            paramSense[6] = shrinkJaw;
        }
    }

    public float getForZegoBeautyWhite10() {
        return paramBeauty[2];
    }

    public float getForZegoBeautySmooth10() {
        return paramBeauty[1];
    }

    /**
     * Returns the live array, so caller writes change this object's state. The same holds for the
     * 2.0 getter.
     */
    public float[] getForZegoBeautyReshape10() {
        return paramReshape;
    }

    public float getForZegoBeautyWhite20() {
        return paramBeautyWhite20;
    }

    public float getForZegoBeautySmooth20() {
        return paramBeautySmooth20;
    }

    public float[] getForZegoBeautyReshape20() {
        return paramBeautyReshape20;
    }

    /**
     * Layout depends on beautyMode: 12 values in mode 1 and 6 otherwise, so readers must know the
     * mode. Mode 1 needs paramBeauty of length at least 5 and paramReshape of length at least 10.
     */
    public float[] getBeautyParams() {
        if (beautyMode == 1) {
            return new float[]{paramBeauty[4],
                    paramBeauty[1],
                    paramBeauty[2],
                    paramReshape[1],
                    paramReshape[0], paramReshape[9],
                    paramBeauty[0],
                    paramReshape[3],
                    paramReshape[4],
                    paramReshape[5],
                    paramReshape[6],
                    paramReshape[7]
            };
        } else {
            return new float[]{
                    paramSense[0],
                    paramSense[2],
                    paramSense[3],
                    paramSense[4],
                    paramSense[5],
                    paramSense[6],
             };
        }
    }

    public String getFilterPath() {
        return _pathFilter;
    }
}
