package com.quavatro.meelivevideo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.quavatro.glrender.GLRenderer;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.meishe.EffectRenderCore;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxWrapper;
import sensetime.ShaderMagic;
import sensetime.glutils.TextureRotate;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;

/**
 * Each preview frame passes through cameraPreProcess, which prepares GL textures, applies effects,
 * updates the on-screen preview, hands the frame to VideoSender or LowLatencyStreamSender, and
 * serves single-frame capture requests.
 */
public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>, SensorOrientationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int mPreviewFormat = 17; //ImageFormat.NV21;


    //camera
    public CameraShader mCameraShader;
    private int cameraFacing;// 前后置
    private boolean mirrorState;
    private SurfaceCameraDrawer sfDrawer;

    //send video data
    private VideoSender mVideoSender = null;
    private boolean mVideoSenderRelease = false;
    boolean pauseRender;
    private GLRenderer mRenderer;
    private LowLatencyStreamSender mLLSender;
    private Object mLLSenderLock;

    private TextureRotate textureRotate;
    private TextureRotate textureOESRotate;
    private long mPreviewCount;
    private long mRenderRequest;
    private final Object renderSync;
    private boolean mEnableNvsEffect;
    private EffectRenderCore mNvsEffect;
    private boolean enableSetMirror;//切换翻转
    private boolean enableMirror;//是否翻转
    private boolean mIsShowBeautyFace;
    private IKCVShaderProgram _program;
    boolean mFirstFrame;
    private VideoEvent.EventListener mEventListener;
    private long mPreviewStartTime;
    private byte[] tData;
    private boolean mCpuBeautyInit;
    private ShaderMagic mShaderMagic;
    private int preview_height;
    private int preview_width;
    private SurfaceTexture mCameraTexture;
    private byte[] processCameraData;
    private StreamParser mStreamParser;
    private int mRenderTexId;
    private int mSourceTexId;

    private boolean isUseSurfaceEncode; // mediacoder use surface
    private boolean mCaptureOneImage;// 截取一帧
    private int cameraTextureId;

    private boolean isCoorprevate;
    private boolean mNeedSendPic;// 发送背景图

    private boolean enableGuessWordGame;
    private SurfaceTexture mUITexture;

    private PGGLContextManagerGL14 m_pGlContext;
    private UploadPath mUploadPathListener;
    private long sysUploadImgTime;
    private boolean mCaptureOneImageInRender;

    private Camera.CameraInfo mCameraInfo;
    private Thread uploadThread;
    Bitmap dataBitmap;
    private Camera.Size vsize;

    private int _cocosFbo;
    private int _cocosTexture;
    private boolean initCocosThread;

    /**
     * Reads path/fileName fully and decodes it as a bitmap. It returns null if the file cannot be
     * opened, cannot be read, or does not decode.
     */
    private Bitmap readDecodeJPEGFromFile(String path, String fileName) {
        // When the proxy reports isSupported, its result is returned and none of the body below
        // runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, fileName}, this, changeQuickRedirect, false, 324, new Class[]{String.class, String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        Bitmap tBitmap = null;

        //1.必须先创建父目录
        makeDirExists(path);

        File avatarFile = new File(path, fileName);
        // A missing file is only logged here; the FileInputStream constructor then throws
        // FileNotFoundException, which is caught, so the method returns null.
        if (!avatarFile.exists()) {
            android.util.Log.e("CV", "Error: readDecodeJPEGWriteToFile read path is none file! Path:" + avatarFile.getAbsolutePath());
        }

        // 1.读取转码后数据
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(avatarFile);
            // The whole file goes into one array, so its size must fit in an int.
            byte[] writeData = new byte[(int) avatarFile.length()];

            int readBytes = 0;
            while (readBytes < writeData.length) {
                int readReturn = fis.read(writeData, readBytes, (writeData.length - readBytes));
                if (readReturn < 0) {
                    break;
                }
                readBytes += readReturn;
            }
            if (readBytes != writeData.length) {
                android.util.Log.e("CV", "Error: readDecodeJPEGFromFile read file path:" + avatarFile.getAbsolutePath());
            }
            fis.close();

            // JPEG data starts with FF D8. Setting byte 1 to 0xd8 gives decodeByteArray that
            // header whatever was stored. It needs a file of at least two bytes.
            writeData[1] = (byte)0xd8;
            tBitmap = BitmapFactory.decodeByteArray(writeData, 0, writeData.length);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return tBitmap;
    }

    private void cameraPreProcess() {
       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 325, new Class[0], Void.class).isSupported) {
           return;
       }
       if (null == this.processCameraData) {
           return;
       }

       // Same array as processCameraData; ByteBuffer.wrap does not copy. In-place edits below,
       // such as CPU beauty, therefore reach the preview, the senders and the capture.
       byte[] cameraData = this.processCameraData;
       ByteBuffer yBuffer = ByteBuffer.wrap(cameraData);
       // At most one upload thread is started. Its interval is getikUploadImgDetect() minutes, for
       // example 5 gives 300000 ms.
       if (null == uploadThread && null != mStreamParser && mStreamParser.getikUploadImgDetect() > 0) {
           uploadThread = new Thread() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void run() {
                   if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.class).isSupported) {
                       return;
                   }
                   while (!isInterrupted()) {
                       Context context = SDKToolkit.getApplicationContext();
                       if (null == context) {
                           return;
                       }
                       // Until the first frame is set up, the last upload time is loaded from
                       // preferences. After that, the in-memory value is used.
                       if (!mFirstFrame) {
                           // 外部存储不可用
                           if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                               android.util.Log.e("ljc", "cameraPreProcess sdcardState is not MEDIA_MOUNTED.");
                               return;
                           }
                           SharedPreferences sp = context.getSharedPreferences("InkePreferences", Context.MODE_PRIVATE);
                           sysUploadImgTime = sp.getLong("sysUploadImgPreferTime", 0);
                       }
                       // With no stored time, the clock starts now and the thread waits one full
                       // interval before any capture.
                       if (sysUploadImgTime == 0) {
                           sysUploadImgTime = System.currentTimeMillis();
                           try {
                               sleep(mStreamParser.getikUploadImgDetect() * 60 * 1000);
                               continue;
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                               continue;
                           }
                       }
                       long value = System.currentTimeMillis() - sysUploadImgTime;
                       // Elapsed 2 min of a 5 min interval skips capture here and sleeps the
                       // remaining 3 min below.
                       if (value >= (mStreamParser.getikUploadImgDetect() * 60 * 1000)) {
                           // With no frame data yet, the thread ends and is not restarted, because
                           // uploadThread stays non-null.
                           if (tData != null && tData.length > 0) {
                               dataBitmap = captueOneFrame2(tData);
                               if (null != dataBitmap) {
                                   File cacheFile = context.getExternalCacheDir();
                                   if (null == cacheFile) {
                                       android.util.Log.e("ljc", "cameraPreProcess externalCacheDir null.");
                                       return;
                                   }
                                   String toPath = cacheFile + File.separator + "videoSDK";
                                   String videoPath = writeEncodeJPEGToFile(dataBitmap, toPath, "VideoData.inke");
                                   if (mUploadPathListener != null) {
                                       mUploadPathListener.getUploadImagePath(videoPath);
                                   }
                                   sysUploadImgTime = System.currentTimeMillis();
                               }
                               try {
                                   sleep(mStreamParser.getikUploadImgDetect() * 60 * 1000);
                               } catch (InterruptedException e) {
                                   e.printStackTrace();
                               }
                           } else {
                               return;
                           }
                       } else {
                           try {
                               sleep(mStreamParser.getikUploadImgDetect() * 60 * 1000 - value);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                       }
                   }
               }
           };
           uploadThread.start();
       }


        // 3. 旋转转码
        if (!mFirstFrame) {
            if (textureRotate != null) {
                textureRotate.release();
                textureRotate = null;
            }
            if (null != textureOESRotate) {
                textureOESRotate.release();
                textureOESRotate = null;
            }

            textureRotate = new TextureRotate();
            textureOESRotate = new TextureRotate();

            textureRotate.init(preview_width, preview_height, false, false, true);
            textureOESRotate.init(preview_width, preview_height, true, false, true);
            mFirstFrame = true;
            if (null != mEventListener) {
                mEventListener.onVideoEvent(21);
            }
        }

       // 更新摄像头状态
       updateCameraStateProcessThread();

       if (isSupport(1) && mShaderMagic != null) {
           m_pGlContext.activateOurGLContext();

           if (mNeedSendPic) {
               // 1.从image获取RGB
               mSourceTexId = mShaderMagic.createTextureFromBuffer(mPreviewFormat == ImageFormat.NV21 ? false : true, yBuffer, null);
               // 2.垂直翻转转码
               mSourceTexId = mShaderMagic.flipTextureVertical(mSourceTexId, false);
           } else if (null != mCameraTexture) {
               // 1. 更新采集数据到camera_texture
               try {
                   mCameraTexture.updateTexImage();
                   if(enableGuessWordGame){
                       mUITexture.updateTexImage();
                   }
               } catch (RuntimeException e) {
                   android.util.Log.e("ljc", "updateTexImage exception:" + e.toString());
               }
               // mSourceTexId is reset to 0 at the end of each frame, so the camera texture is
               // attached again every frame.
               if (mSourceTexId <= 0) {
                   // 2.RGB的setUseTexID标志
                   mSourceTexId = mShaderMagic.useCameraTexture(cameraTextureId);
               }

               // Mirror changes are one-shot requests. mirrorState keeps the applied value so
               // effects can be told about it, and only for the front camera.
               if (enableSetMirror) {
                   mShaderMagic.setMirror(true, enableMirror);
                   mirrorState = enableMirror;
                   enableSetMirror = false;
               }

               // 3.仅前置摄像头
               if (!mCameraShader.isBackCamera) {
                   mSourceTexId = mShaderMagic.transformFrontCameraTexture(mSourceTexId, false);
               }

               processIkcvEffect(mirrorState && !mCameraShader.isBackCamera);
               // The current framebuffer binding is saved before drawing into the cocos FBO and
               // restored afterwards, so the cocos layer composites onto whatever target was
               // bound.
               if(initCocosThread){
                   int[] defaultFbo={0};
                   GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING,defaultFbo, 0);
                   GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _cocosFbo);
                   GLES20.glEnable(GLES20.GL_BLEND);
                   Cocos2dxWrapper.Ins().drawFrame();
                   float[] matrix = new float[16];
                   Matrix.setIdentityM(matrix, 0);
                   // A y scale of -1 flips the cocos texture vertically when it is drawn back.
                   Matrix.scaleM(matrix, 0, 1, -1, 1);
                   // 将cocos纹理绘制回原先绑定的帧缓冲
                   GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFbo[0]);


                   _program.drawPicture(GLES20.GL_TEXTURE_2D, _cocosTexture, matrix);
                   IKCVGLTools.glCheckError("GL Thread glRender222222");
               }

               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
           }
           mRenderTexId = mSourceTexId;
       }

       // This path only runs when the ShaderMagic path above did not produce a texture for this
       // frame.
       if (isUseSurfaceEncode && mSourceTexId <= 0) {
           if (mNeedSendPic) {
               // 1.从image获取RGB
               mSourceTexId = mShaderMagic.createTextureFromBuffer(mPreviewFormat == ImageFormat.NV21 ? false : true, yBuffer, null);
               // 2.垂直翻转转码
               mSourceTexId = mShaderMagic.flipTextureVertical(mSourceTexId, false);
               // 3.RGB的setUseTexID标志
               mRenderTexId = mSourceTexId;
           } else if (null != mCameraTexture && null != textureOESRotate) {
               try {
                   mCameraTexture.updateTexImage();
               } catch (RuntimeException e) {
                   android.util.Log.e("ljc", "updateTexImage exception:" + e.toString());
               }
               float[] matrix = new float[16];
               mCameraTexture.getTransformMatrix(matrix);
               textureOESRotate.setTransformMatrix(matrix);
               // Huawei / Nexus 6P 上该朝向的摄像头需旋转90度
               int rotationVal = 0;
               // Build.MODEL must match exactly, and the rotation applies only when cameraFacing
               // equals the facing stored in mCameraInfo.
               if (Build.MODEL.equals("Huawei") || Build.MODEL.equals("Nexus 6P")) {
                   if (this.cameraFacing == mCameraInfo.facing) {
                       rotationVal = 90;
                   }
               }
               mSourceTexId = textureOESRotate.render(cameraTextureId, rotationVal);
               mRenderTexId = mSourceTexId;
           }
       }
        // 5.nvs-effect-render
        if (mEnableNvsEffect && isUseSurfaceEncode) {
            if (null == mNvsEffect) {
                mNvsEffect = new EffectRenderCore();
            }
            // The effect output replaces mRenderTexId only. mSourceTexId still holds the
            // unprocessed texture.
            mRenderTexId = mNvsEffect.renderVideoEffect(mSourceTexId, false, preview_width, preview_height, 0, 0, false);
        }

        // cpu美颜
        if (!isUseSurfaceEncode) {
            if (mIsShowBeautyFace) {
                // Beauty is initialised once with the preview size; a later size change does not
                // initialise it again.
                if (!mCpuBeautyInit) {
                    YUVTools.BeautyProcessInit(preview_width, preview_height);
                    mCpuBeautyInit = true;
                }
                YUVTools.BeautyProcess(cameraData, preview_width, preview_height);
            }
        }

        // While paused, preview drawing, sending and any pending capture are all skipped for this
        // frame.
        if (pauseRender) {
            return;
        }

        if(isUseSurfaceEncode) {
            renderFrameLoop(m_pGlContext,isCoorprevate);
        } else {
            ByteBuffer uData = ByteBuffer.wrap(cameraData);
            if (mPreviewFormat == ImageFormat.NV21) {
                if (null != mRenderer) {
                    // The buffer is drawn with vsize dimensions, not preview_width/preview_height,
                    // so the two must agree with the data length.
                    mRenderer.getPreview().updateNV21Buffer(uData, vsize.width, vsize.height);
                } else if (null != sfDrawer) {
                    sfDrawer.updateNV21Buffer(uData, vsize.width, vsize.height);
                }
            } else {
                if (null != mRenderer) {
                    mRenderer.getPreview().updateYV12Buffer(uData, vsize.width, vsize.height);
                } else if (null != sfDrawer) {
                    sfDrawer.updateYV12Buffer(uData, vsize.width, vsize.height);
                }
            }
        }
       if (mVideoSender != null) {
           // A release request is consumed on the next frame. The sender is dropped and this frame
           // is neither sent nor captured.
           if(mVideoSenderRelease){
               SDKToolkit.INKELOGE("ljc", "mVideoSenderRelease");
               mVideoSender = null;
               mVideoSenderRelease = false;
               mSourceTexId = 0;
               return;
           }
           // 多线程同步
           // 当有一个新的Frame数据时执行
           synchronized (renderSync) {
               // mRenderRequest counts pending frames for the thread waiting on renderSync. notify
               // wakes one waiter.
               ++mRenderRequest;
               try {
                   renderSync.notify();
               } catch (Exception e) {

               }
           }

           // Every 200 frames, a 200-frame span under 10 s, which is above 20 fps, counts as
           // smooth.
           if (0 == mPreviewCount) {
               mPreviewStartTime = System.currentTimeMillis();
           } else if (0 == mPreviewCount % 200) {
               long value = System.currentTimeMillis() - mPreviewStartTime;
               mPreviewStartTime = System.currentTimeMillis();
               if (null != mEventListener) {
                   if (value < 10000L) {
                       mEventListener.onVideoEvent(12);// 发送帧仍然很流畅
                   } else {
                       mEventListener.onVideoEvent(13);// 网络拥堵
                   }
               }
           }
           ++mPreviewCount;
           if (isUseSurfaceEncode) {
               renderEncodeLoop(m_pGlContext);// render -> encode
           }
           // Exceptions from previewFrame are discarded, so a failed send does not skip the
           // capture handling below.
           try {
               // 送进YUV数据
               mVideoSender.previewFrame(cameraData);
           } catch (Exception e) {
           }
       } else {
           // mLLSender is checked and used under one lock, so the same instance is seen
           // throughout.
           synchronized (mLLSenderLock) {
               if (null != mLLSender) {
                   if (isUseSurfaceEncode && mLLSender.isSenderInited()) {
                       mLLSender.inputVideoTexture(mRenderTexId);
                   } else if(mLLSender.isSenderInited()) {
                       // mediacoder use bytebuffer
                       byte[] realData = new byte[cameraData.length];

                       if (mPreviewFormat == ImageFormat.NV21) {
                           // 1. Flip take effect
                           flipImageVertical(cameraData, realData, vsize.width, vsize.height);
                       } else {
                           realData = cameraData;
                       }

                       mLLSender.inputVideoData(realData);
                   }
               }
           }
       }

       //截图的最后保存
       if (mCaptureOneImage) {
           SDKToolkit.INKELOGE("ljc", "mCaptureOneImage prepro");
           // Without surface encoding, the capture uses the CPU buffer directly, after any beauty.
           // Otherwise the render thread captures it, flagged by mCaptureOneImageInRender.
           if (!isUseSurfaceEncode) {
               captueOneFrame(cameraData, -1);
           } else {
               mCaptureOneImageInRender = true;
               renderEncodeLoop(m_pGlContext);// render -> encode
               synchronized (renderSync) {
                   ++mRenderRequest;
                   try {
                       renderSync.notify();
                   } catch (Exception e) {
                   }
               }
           }
           mCaptureOneImage = false;
       }
       mSourceTexId = 0;
   }
    /**
     * Flips an NV21 frame vertically, src into dst. Both must hold at least width*height*3/2
     * bytes; for 640x480 that is 460800.
     */
    private void flipImageVertical(byte[] src, byte[] dst, int width, int height) {
        if (PatchProxy.proxy(new Object[]{src, dst, width, height}, this, changeQuickRedirect, false, 326, new Class[]{byte[].class, byte[].class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        for (int row = 0; row < height; ++row) {
            // The Y plane has height rows of width bytes, and row r goes to row height-1-r.
            System.arraycopy(src, (height - 1 - row) * width, dst, row * width, width);
        }
        // The interleaved chroma plane starts after Y (307200 for 640x480) and has height/2 rows
        // of width bytes. With an odd height, the last luma row has no chroma row.
        int colorOffset = width * height;
        for (int row = 0; row < height / 2; ++row) {
            System.arraycopy(src, row * width + colorOffset, dst, (height / 2 - 1 - row) * width + colorOffset, width);
        }

    }
}
