/*
 * Drives a camera preview and local recording into a TextureView. The constructor sets up the
 * video engine and registers a surface listener. When the view's texture becomes available, the
 * listener wraps it in a Surface, stores its size and starts the preview. startRecord writes to a
 * file through the same engine. stop, or destruction of the texture, ends any recording and the
 * preview, and destruction also frees the Surface. Every method first runs a Robust patch check
 * that can take over its body.
 */
package com.seldato.chatlive.multi.view.player;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 功能描述：开播控制器
 */

public class RecordController {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Video engine created by initManager from the constructor; the other methods null-check it
     * before use.
     */
    private VideoManager videoManager;
    private TextureView textureView;
    /**
     * Wraps the view's SurfaceTexture. It is set when the texture becomes available and is
     * released and nulled when the texture is destroyed; startPreview does nothing while it is
     * null.
     */
    private Surface surface;
    /**
     * Last size the listener reported, passed to initView on the next preview start.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    public RecordController(TextureView textureView) {
        this.textureView = textureView;
        initManager();
    }

    /**
     * 初始化推流器
     */
    public void initManager() {
        // When a hot-fix patch claims this method, the patch's result stands and the body below is
        // skipped; the same check opens each method here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4451, new Class[0], Void.class).isSupported) {
            return;
        }
        // Camera settings (front facing, 15 fps, mirrored) are applied before the listener is
        // registered, so no preview can start on an unconfigured engine.
        videoManager = new VideoManager(AppContext.getContext());
        videoManager.setCameraFrameRate(15);
        videoManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        videoManager.setFrontMirror(true);
        VideoManager.startSDKLog();
        textureView.setSurfaceTextureListener(new RecordSurfaceListener());
    }

    public VideoManager getVideoManager() {
        return videoManager;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4452, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only recording and preview stop here; the Surface is freed only when the view destroys
        // its texture.
        stopRecording();
    }

    /**
     * 开始录制
     */
    public void startRecord(String path, String name) {
        if (PatchProxy.proxy(new Object[]{path, name}, this, changeQuickRedirect, false, 4453,
                new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (videoManager != null) {
            // The audio encoder type is set again on every call, right before recording begins;
            // nothing happens without an engine.
            videoManager.setAudioEncodeType(1);
            videoManager.startRecord(path, name);
        }
    }

    /**
     * 关闭录制、关闭预览
     */
    private void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4454, new Class[0], Void.class).isSupported) {
            return;
        }
        if (videoManager == null) {
            return;
        }
        // Recording is stopped only while the engine reports sending, but the preview is stopped
        // either way, so a call with no recording running just stops the preview.
        if (videoManager.isSending()) videoManager.stopRecord();
        videoManager.stopPreview();
    }


    /**
     * 开启预览
     */
    public void startPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4455, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("MultiRecordViewController", "startPreview: " + surfaceWidth + "===" + surfaceHeight);
        // Both engine and surface are required, so a call before the texture is available only
        // logs. Beauty settings are applied after initView and before the preview starts.
        if (videoManager != null && surface != null) {
            videoManager.initView(surface, surfaceWidth, surfaceHeight);
            MultiControlImpl.applyBeautyConfig(videoManager);
            videoManager.startPreview(null);
            videoManager.setFrontMirror(true);
        }
    }


    public class RecordSurfaceListener implements TextureView.SurfaceTextureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 4456,
                    new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            if (surface == null) {
                return;
            }
            // The size is stored before startPreview because it reads these fields. For example, a
            // 1080x1920 view leads to initView(surface, 1080, 1920).
            surfaceWidth = width;
            surfaceHeight = height;
            RecordController.this.surface = new Surface(surface);
            startPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 4457,
                    new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            surfaceWidth = width;
            surfaceHeight = height;
            if (videoManager != null) {
                // The new size is only passed to the engine; the preview is not restarted.
                videoManager.setNewScWH(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 4458,
                    new Class[]{SurfaceTexture.class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The engine stops before the Surface is released. Returning true lets the TextureView
            // release the texture itself, so the next availability starts over with a new one.
            stopRecording();
            if (RecordController.this.surface != null) {
                RecordController.this.surface.release();
                RecordController.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
