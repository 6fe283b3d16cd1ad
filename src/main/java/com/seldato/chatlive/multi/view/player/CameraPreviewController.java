/*
 * Runs a front-camera preview through VideoManager onto a TextureView. The constructor configures
 * the manager and registers a surface listener. The preview itself starts only when the texture
 * becomes available and supplies a surface and size. Size changes go to the manager. Destroying
 * the texture, or calling stop, ends any sending and the preview; the surface is released only on
 * destruction.
 */
package com.seldato.chatlive.multi.view.player;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;

public class CameraPreviewController implements VideoEvent.EventListener {

    private Surface surface;
    private VideoManager videoManager;

    private int width, height;

    public CameraPreviewController(TextureView textureView) {
        init();
        textureView.setSurfaceTextureListener(new PreviewSurfaceListener());
    }

    /**
     * Builds a fresh VideoManager set to 15 fps, front camera and mirroring, with this object
     * receiving its events; calling it again replaces the manager field.
     */
    public void init() {
        videoManager = new VideoManager(AppContext.getContext());
        videoManager.setCameraFrameRate(15);
        videoManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        videoManager.setFrontMirror(true);
        videoManager.setEventListener(this);
        VideoManager.startSDKLog();
    }

    @Override
    public void onVideoEvent(int event) {

    }

    public VideoManager getVideoManager() {
        return videoManager;
    }

    public void stop() {
        stopSendAndPreview();
    }

    /**
     * Stops sending first, and only when it is active, before stopping the preview; with a null
     * manager this does nothing.
     */
    private void stopSendAndPreview() {
        if (videoManager == null) {
            return;
        }
        if (videoManager.isSending()) {
            videoManager.stopSend();
        }
        videoManager.stopPreview();
    }

    /**
     * Does nothing until a surface exists, so a call before the texture is available has no
     * effect; the listener calls it again once it is. Beauty settings go in between initView and
     * startPreview, and mirroring is set again after the preview starts.
     */
    public void startPreview() {
        IkLogger.info("MultiMockVideoController", "startPreview: " + width + "===" + height, new Object[0]);
        if (videoManager != null && surface != null) {
            videoManager.initView(surface, width, height);

            MultiControlImpl.applyBeautyConfig(videoManager);

            videoManager.startPreview(null);
            videoManager.setFrontMirror(true);
        }
    }

    public class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surface == null) {
                return;
            }
            CameraPreviewController.this.width = width;
            CameraPreviewController.this.height = height;
            CameraPreviewController.this.surface = new Surface(surface);
            startPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Keeps the stored size current so a later startPreview uses it, and passes the new
            // size to the existing manager.
            CameraPreviewController.this.width = width;
            CameraPreviewController.this.height = height;
            if (videoManager != null) {
                videoManager.setNewScWH(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            stopSendAndPreview();
            if (CameraPreviewController.this.surface != null) {
                CameraPreviewController.this.surface.release();
                CameraPreviewController.this.surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
            // wrapper was already released above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
