/*
 * Runs the publishing side of a live stream: it sets up a VideoManager for a mirrored front camera
 * at 15 frames per second with speaker output, installs a TextureView listener, and turns
 * keep-alive events into presenter heartbeats. The surface listener records the preview size and a
 * Surface, and on a first availability calls PreviewReadyListener.available; startPreview does
 * nothing until that Surface exists. startPublish stores the stream URL that later heartbeats
 * send, then starts sending with the token. A texture destroyed by the view is kept and reattached
 * when the view becomes available again, and release stops sending and preview, frees that texture
 * and releases the presenter.
 */
package com.seldato.chatlive.live.video;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.live.presenter.LivePresenter;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveCameraController implements VideoEvent.EventListener {

    /**
     * available() fires only on a surface availability when no texture was kept from an earlier
     * destroy.
     */
    public interface PreviewReadyListener {
        public void available();
    }

    public static ChangeQuickRedirect changeQuickRedirect;


    private TextureView textureView;
    private LivePresenter listener;
    private VideoManager manager;
    private PreviewReadyListener callback;

    /**
     * Set only in onSurfaceTextureDestroyed; non-null means a texture kept for reattaching, which
     * releaseManager frees.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Surface on the view's current texture; startPreview needs it, and a destroy releases it and
     * sets it to null.
     */
    private Surface surface;

    private int previewWidth;

    private int previewHeight;

    /**
     * Set by startPublish; while null or empty, keep-alive events send no heartbeat.
     */
    private String streamUrl;

    /**
     * initManager runs at once and installs the surface listener on textureView, so textureView
     * must not be null.
     */
    public LiveCameraController(TextureView textureView, LivePresenter listener, PreviewReadyListener callback) {
        this.textureView = textureView;
        this.listener = listener;
        this.callback = callback;
        initManager();
    }

    @Override
    public void onVideoEvent(int param) {
        if (PatchProxy.proxy(new Object[]{new Integer(param)}, this, changeQuickRedirect, false, 3525, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The keep-alive event triggers a heartbeat with the stored id
        switch (param) {
            case VideoEvent.RTMP_STREAM_KEEP_ALIVE:
                // Heartbeats therefore start only after startPublish has stored a non-empty URL.
                if (listener != null && !TextUtils.isEmpty(streamUrl)) {
                    listener.heartBeat(streamUrl);
                }
                break;
        }
    }

    public void initManager() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3526, new Class[]{}, Void.class).isSupported) {
            return;
        }
        manager = new VideoManager(AppContext.getContext());
        manager.setCameraFrameRate(15);
        manager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        manager.setFrontMirror(true);
        manager.setUseSpeaker(true);
        manager.setEventListener(this);
        VideoManager.startSDKLog();
        textureView.setSurfaceTextureListener(new CameraSurfaceListener());
    }

    public VideoManager getManager() {
        return this.manager;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3527, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Sending and preview stop before the presenter is released; the manager field itself
        // stays set.
        releaseManager();
        if (listener != null) {
            listener.release();
        }
        if (textureView != null) {
            textureView = null;
        }
    }

    public class CameraSurfaceListener implements TextureView.SurfaceTextureListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3522, new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            if (surfaceTexture == null) {
                return;
            }
            previewWidth = width;
            previewHeight = height;

            surface = new Surface(surfaceTexture);

            // A kept texture takes precedence: the manager gets a new Surface on it, the view
            // switches back to it, and the size callback is run directly with the view's current
            // width and height, while available() is not called again.
            if (LiveCameraController.this.surfaceTexture != null) {
                if (manager != null) {
                    Surface newSurface = new Surface(LiveCameraController.this.surfaceTexture);
                    manager.setNewSurface(newSurface);
                }
                textureView.setSurfaceTexture(LiveCameraController.this.surfaceTexture);
                onSurfaceTextureSizeChanged(LiveCameraController.this.surfaceTexture, textureView.getWidth(), textureView.getHeight());
            } else if (callback != null) {
                callback.available();
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3523, new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            previewWidth = width;
            previewHeight = height;
            if (manager != null) {
                // Passes the new size to the manager; previewWidth and previewHeight only feed a
                // later startPreview.
                manager.setNewScWH(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 3524, new Class[]{SurfaceTexture.class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Keeping the texture and returning false below tells TextureView not to release it,
            // so the next availability can reattach it; releaseManager frees it later.
            LiveCameraController.this.surfaceTexture = surfaceTexture;

            if (surface != null) {
                // After this, startPreview does nothing until the texture becomes available again.
                surface.release();
                surface = null;
            }

            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    public void startSending(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3528, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Sending starts only when not already under way, so a repeated call does not restart it;
        // the beauty config is applied after the send starts.
        if (manager != null && !manager.isSending()) {
            manager.startSend(data, false);
            MultiControlImpl.applyBeautyConfig(manager);
        }
    }

    public void startPublish(String token, String streamUrl) {
        if (PatchProxy.proxy(new Object[]{token, streamUrl}, this, changeQuickRedirect, false, 3529, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The URL is stored before sending, and is stored even when the token is empty and nothing
        // is sent.
        this.streamUrl = streamUrl;
        startSending(token);
    }

    private void releaseManager() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3530, new Class[]{}, Void.class).isSupported) {
            return;
        }
        if (manager == null) {
            return;
        }

        // Order: stop sending if active, stop the preview, free the kept texture, then detach this
        // controller so later events no longer reach onVideoEvent.
        if (manager.isSending()) {
            manager.stopSend();
        }

        manager.stopPreview();

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        manager.setEventListener(null);
    }

    public void startPreview() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3531, new Class[]{}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("LiveVideoViewController", "startPreview: " + previewWidth + "===" + previewHeight, new Object[0]);
        // Needs both manager and surface, so a call before the first availability callback or
        // after a destroy has no effect.
        if (manager != null && surface != null) {
            manager.initView(surface, previewWidth, previewHeight);
            MultiControlImpl.applyBeautyConfig(manager);
            manager.startPreview(null);
            manager.setFrontMirror(true);
        }
    }

}
