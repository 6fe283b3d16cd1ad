package com.quavatro.meelivevideo;

import android.content.Context;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.mp4processor.Mp4Processor;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.egl.MatrixUtils;
import com.quavatro.meelivevideo.mp4processor.filter.BaseFilter;
import com.quavatro.meelivevideo.mp4processor.filter.LazyFilter;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.serenegiant.glutils.EGLBase10;
import sensetime.ShaderMagic;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;

/**
 * Drives the on-screen and encoder render passes for the camera. It can also compose the camera
 * with an mp4 frame in a split layout.
 */
public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>, SensorOrientationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards the handoff of mNewGLSurface to the render thread.
     */
    private final Object mGlSurfaceSync;
    private Surface mGLSurface;
    private Surface mNewGLSurface;
    private int mRenderTexId;
    private VideoSender mVideoSender = null;
    private boolean mVideoSenderRelease = false;
    private long mPreviewCount;
    private long mStorePreviewCount;
    private StreamParser mStreamParser;


    private boolean mUseSelfScale;
    /*是否自定义渲染纹理大小*/
    private boolean mUseNoScale;
    private ShaderMagic mShaderMagic;

    public CameraShader mCameraShader;
    private BaseFilter cameraFilter;
    private BaseFilter mEncodeCameraFilter;
    private Context mContext;
    /*mp4的合成filter*/
    private BaseFilter mFilter;
    private BaseFilter mEncoderMp4Fileter;
    /**
     * The value -1 marks that no mp4 frame is available for the composite.
     */
    private int mMp4TextureId;
    private boolean isCoorprevate;
    private EGLSurface mRenderSurface;
    private EGLSurface mEncoderSurface;
    private Mp4Processor mMp4Processor;
    private PGGLContextManagerGL14 m_pGlContext;
    private H264Encoder hwEncoder;
    private boolean encodeSurfaceChanged;
    private boolean firstframe;
    private int videoSeiSendCount;
    private boolean isSeiSend;
    private boolean isRecordMp4;
    int actualScreenWidth;
    int actualScreenHeight;
    private boolean mCaptureOneImageInRender; //render线程是否需要抓帧了

    /**
     * 屏幕宽和高
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * 相机数据的宽和高
     */
    private int preview_width;
    private int preview_height;

    /**
     * 抓帧图片宽和高
     */
    private int pic_width;
    private int pic_height;

    private boolean textureRotChanged;

    // guess word
    private Surface mSurfaceForGuessWord;
    private boolean enableGuessWordGame;
    private int uiTextureId;
    private String mHumanActionRect;
    private long lastUseTime;

    public void renderFrameLoop(PGGLContextManagerGL14 pGlContext, boolean res) {
        if (PatchProxy.proxy(new Object[]{pGlContext, new Boolean(res)}, this, changeQuickRedirect, false, 284, new Class[]{PGGLContextManagerGL14.class, Boolean.class}, Void.class).isSupported)
            return;
        //step 1: update mGLSurface
        synchronized (mGlSurfaceSync) {
            // A new window surface, or a missing EGL surface, is handled under the lock so the
            // render thread never draws to a surface that is being swapped. A null new surface
            // releases the current EGL surface and ends the call without drawing.
            if (mGLSurface != mNewGLSurface || mRenderSurface == null) {
                SDKToolkit.INKELOGE("ljc", "22 mGLSurface:" + mGLSurface + " mNewGLSurface:" + mNewGLSurface + " mRenderSurface:" + mRenderSurface);
                if (mNewGLSurface == null) {
                    if (mRenderSurface != null) {
                        m_pGlContext.releaseThisSurface(mRenderSurface);
                    }
                    mGLSurface = null;
                    return;
                } else {
                    if (mRenderSurface != null) {
                        m_pGlContext.releaseThisSurface(mRenderSurface);
                    }
                    mGLSurface = mNewGLSurface;
                    mNewGLSurface = mGLSurface;
                    mRenderSurface = pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(mGLSurface));
                }
            }
        }

        // When res is true, the camera and mp4 frames are drawn side by side or stacked on screen.
        // When it is false, the camera goes through the beauty shader.
        if (res) //渲染模块
        {
            // The filters are built once, on the GL thread, the first time the composite path
            // runs. Later changes to the screen size or the mode do not rebuild them.
            if (mFilter == null || cameraFilter == null) {
                setScreenRes(mContext);
                mFilter = new LazyFilter();
                mFilter.create();
                cameraFilter = new LazyFilter();
                cameraFilter.create();

                //load
                if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth / 2, actualScreenHeight / 2);
                    // The camera size is passed height first, so the preview frame is laid out
                    // with its sides swapped relative to preview_width/preview_height.
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth / 2, actualScreenHeight / 2);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth, actualScreenWidth / 16 * 9);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth, actualScreenWidth / 16 * 9);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth, actualScreenHeight / 2);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth, actualScreenHeight / 2);
                } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth / 2, actualScreenWidth / 16 * 9);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth / 2, actualScreenWidth / 16 * 9);
                }
                // Both quads are flipped on the vertical axis after the size matrix is set.
                // Reversing these two steps gives a different matrix.
                MatrixUtils.flip(mFilter.getVertexMatrix(), false, true);
                MatrixUtils.flip(cameraFilter.getVertexMatrix(), false, true);
            }

            if (mRenderSurface != null) {
                pGlContext.makeThisToCurrent(mRenderSurface);
            }

            if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                // The camera takes the left half and the mp4 takes the right half (see the second
                // viewport below). On 1080x1920 that is (0,640,540,960) and then
                // (540,640,540,960).
                GLES20.glViewport(0, actualScreenHeight / 3, actualScreenWidth / 2, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                // GL viewports start at the bottom left, so the camera sits directly above the
                // mp4. On a 1080x1920 screen the strip height is 1080/16*9 = 603. Integer division
                // takes place before the multiply, so the result is not 607. The camera starts at
                // y = 480 + 603 = 1083 and the mp4 at y = 480.
                GLES20.glViewport(0, actualScreenHeight / 4 + actualScreenWidth / 16 * 9, actualScreenWidth, actualScreenWidth / 16 * 9);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                GLES20.glViewport(0, actualScreenHeight / 2, actualScreenWidth, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                GLES20.glViewport(0, actualScreenHeight * 3 / 8, actualScreenWidth / 2, actualScreenWidth / 16 * 9);
            } else {
                android.util.Log.e("lzq", "error res");
                return;
            }
            //渲染相机视频
            cameraFilter.draw(mRenderTexId);


            if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                GLES20.glViewport(actualScreenWidth / 2, actualScreenHeight / 3, actualScreenWidth / 2, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                GLES20.glViewport(0, actualScreenHeight / 4, actualScreenWidth, actualScreenWidth / 16 * 9);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                GLES20.glViewport(0, 0, actualScreenWidth, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                GLES20.glViewport(actualScreenWidth / 2, actualScreenHeight * 3 / 8, actualScreenWidth / 2, actualScreenWidth / 16 * 9);
            }
            //渲染mp4 撤帧视频
            mFilter.draw(mMp4TextureId);

            // The surface is made current again after presenting, so that later GL calls on this
            // thread target the window surface.
            if (mRenderSurface != null) {
                pGlContext.presentToThis(mRenderSurface);
                pGlContext.makeThisToCurrent(mRenderSurface);
            }
        } else //美颜模块
        {
            if (mRenderSurface != null) {
                pGlContext.makeThisToCurrent(mRenderSurface);
            }

            // mUseNoScale takes precedence over mUseSelfScale. Self scale passes the preview size
            // with width and height swapped.
            if (mUseNoScale) {
                mShaderMagic.render(mRenderTexId, preview_width, preview_height, lastUseTime > 60);
            } else if (mUseSelfScale) {
                mShaderMagic.render(mRenderTexId, preview_height, preview_width, lastUseTime > 60);
            } else {
                mShaderMagic.render(mRenderTexId, screenWidth, screenHeight, lastUseTime > 60);
            }
            if (mRenderSurface != null) {
                // The first frame is rendered but not presented.
                if (firstframe) {
                    firstframe = false;

                    return;
                }
                pGlContext.presentToThis(mRenderSurface);
            }
        }
    }

    public void setNoScale(boolean useNoScale) {
        mUseNoScale = useNoScale;
    }

    public void setRecordMp4(boolean record) {
        isRecordMp4 = record;
    }

    public void enableGuessWordGame(boolean enable) {
        enableGuessWordGame = enable;
    }

    public Surface getGuessWordGameSurface() {
        return mSurfaceForGuessWord;
    }


    private void renderEncodeLoop(PGGLContextManagerGL14 pGlContext) {
        if (PatchProxy.proxy(new Object[]{pGlContext}, this, changeQuickRedirect, false, 285, new Class[]{PGGLContextManagerGL14.class}, Void.class).isSupported)
            return;
        try {
            // Face data goes out as SEI once every fps * 2 calls. At 15 fps that is every 30
            // frames: the counter resets to 0, sends, and then counts 1..29. A zero fps makes the
            // modulo throw, the catch absorbs it, and no SEI is sent.
            if (videoSeiSendCount % (mStreamParser.getFps() * 2) == 0) {
                videoSeiSendCount = 0;
                isSeiSend = true;
            }
            ++videoSeiSendCount;//记录发送人脸数据的时间 得到发送的数据

            // The pending flag stays set until every condition holds, so the face data goes out on
            // the first frame after a missed slot, not a whole interval later.
            if (isSeiSend && mStreamParser.getDisableFaceSei() != 1 && mVideoSender != null && mHumanActionRect != null && !isRecordMp4) {
                isSeiSend = false;
                mVideoSender.sendSeiExtMsg("SDK HumanAction Data", mHumanActionRect, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The shader is loaded lazily on this thread. A 640-wide preview saves frames at pic_width
        // x pic_height, and any other preview saves at a fixed 720x1280.
        if (!mCameraShader.isLoaded) {
            mCameraShader.isPreview640 = (preview_width == 640);
            mShaderMagic.setPreview640(mCameraShader.isPreview640 );
            mCameraShader.load();
            if (mCameraShader.isPreview640) {
                mCameraShader.createSaveRenderTex(pic_width, pic_height);
            } else {
                mCameraShader.createSaveRenderTex(720, 1280);
            }
        }

        // A rotation change is consumed once, so only the next frame receives the rotation update.
        if (textureRotChanged) {
            textureRotChanged = false;
            updateCameraStateRenderThread(true);
        } else {
            updateCameraStateRenderThread(false);
        }

        // A pending capture uses up this call, so this frame is not encoded.
        if (mCaptureOneImageInRender) {
            SDKToolkit.INKELOGE("ljc", "mCaptureOneImage in render");
            pGlContext.activateOurGLContext();
            captueOneFrame(null, mRenderTexId);
            mCaptureOneImageInRender = false;
            return;
        }

        // Without a sender there is nothing to encode into, and only capture and state updates
        // run.
        if (mVideoSender == null) {
            return;
        }

        // The encoder gave a new input surface, so this call only rebuilds the EGL surface for it
        // and draws nothing. If the encoder or its surface is missing, it fetches the encoder
        // again and leaves the flag set so the next call retries.
        if (encodeSurfaceChanged) {
            SDKToolkit.INKELOGE("ljc", "encodeSurfaceChanged hwEncoder:" + hwEncoder);
            if (hwEncoder != null && hwEncoder.curEncoderSurface != null) {
                encodeSurfaceChanged = false;
                pGlContext.releaseThisSurface(mEncoderSurface);
                try {
                    mEncoderSurface = pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(hwEncoder.curEncoderSurface));
                } catch (Exception e) {

                }
            } else { //get another hwencoder
                SDKToolkit.INKELOGE("ljc", "curEncoderSurface wrong return get new hwEnc");
                try {
                    hwEncoder = (H264Encoder) mVideoSender.getHWEncoder();
                } catch (Exception e) {
                }

                if (hwEncoder != null) {
                    hwEncoder.setSurfaceChnageListener(new H264Encoder.SurfaceChnageListener() {
                        @Override
                        public void onEncodeSurfaceChanged() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 230, new Class[0], Void.class).isSupported)
                                return;
                            // Runs on whatever thread the encoder reports from. It only raises the
                            // flag, and the render thread acts on it in its next call.
                            encodeSurfaceChanged = true;
                        }
                    });
                }
            }
            return;
        } else if (mEncoderSurface == null) {
            try {
                hwEncoder = (H264Encoder) mVideoSender.getHWEncoder();
            } catch (Exception e) {
                return;
            }

            if (hwEncoder != null && hwEncoder.curEncoderSurface != null) {
                try {
                    mEncoderSurface = pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(hwEncoder.curEncoderSurface));
                } catch (Exception e) {
                    return;
                }
                pGlContext.makeThisToCurrent(mEncoderSurface);
                hwEncoder.setSurfaceChnageListener(new H264Encoder.SurfaceChnageListener() {
                    @Override
                    public void onEncodeSurfaceChanged() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.class).isSupported)
                            return;
                        encodeSurfaceChanged = true;
                    }
                });
            }
            return;
        } else {


            //在这里做撤帧播放的处理
            if (isCoorprevate) {
                pGlContext.makeThisToCurrent(mEncoderSurface);
                if (mEncoderMp4Fileter == null || mEncodeCameraFilter == null) {

                    mEncoderMp4Fileter = new LazyFilter();
                    mEncoderMp4Fileter.create();

                    mEncodeCameraFilter = new LazyFilter();
                    mEncodeCameraFilter.create();


                    if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    }

                    MatrixUtils.flip(mEncoderMp4Fileter.getVertexMatrix(), false, true);
                    MatrixUtils.flip(mEncodeCameraFilter.getVertexMatrix(), false, true);

                }

                if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                    GLES20.glViewport(0, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                    GLES20.glViewport(0, mCameraShader.encodeHeight / 2, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                    GLES20.glViewport(0, mCameraShader.encodeHeight / 2, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                    GLES20.glViewport(0, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                }
                mEncodeCameraFilter.draw(mRenderTexId);

                // A texture id of -1 means there is no mp4 frame yet. The camera half is still
                // encoded, and the other half is left as it is.
                if (mMp4TextureId != -1) {
                    if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                        GLES20.glViewport(mCameraShader.encodeWidth / 2, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                        GLES20.glViewport(0, 0, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                        GLES20.glViewport(0, 0, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                        GLES20.glViewport(mCameraShader.encodeWidth / 2, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    }
                    mEncoderMp4Fileter.draw(mMp4TextureId);
                }

                pGlContext.presentToThis(mEncoderSurface);
                return;
            }
            else {
                // The sender is dropped here on the render thread. A release requested elsewhere
                // therefore takes effect between frames, not during a draw.
                if (mVideoSenderRelease) {
                    SDKToolkit.INKELOGE("ljc", "mVideoSenderRelease 2");
                    mVideoSender = null;
                    mVideoSenderRelease = false;
                    return;
                }

                //drop one frame
                if (mPreviewCount - mStorePreviewCount > 1) {
                    mStorePreviewCount = mPreviewCount;
                    return;
                }
                mStorePreviewCount = mPreviewCount;

                pGlContext.makeThisToCurrent(mEncoderSurface);

                // With the game enabled, the UI texture is composited over the camera in the
                // encoded stream.
                if (enableGuessWordGame)
                    mCameraShader.render(mRenderTexId, 0.0f, uiTextureId, true);
                else
                    mCameraShader.render(mRenderTexId, 0.0f);

                pGlContext.presentToThis(mEncoderSurface);
            }

        }
    }


}
