/*
 * Runs the camera preview and live push stream for one party, shown in a TextureView. The engine's
 * events come back to onVideoEvent. Keep-alive events turn into presenter heartbeats, and camera
 * failures are posted as a ForwardEvent. The surface listener keeps the old SurfaceTexture when
 * the view is destroyed and puts it back when the view becomes available again. On a first
 * availability it only calls the ready callback. startSend stores the forward ids and starts
 * pushing. stop tears down sending, the preview, the retained texture and the presenter.
 */
package com.seldato.chatlive.multi.view.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.multi.event.ForwardEvent;
import com.seldato.chatlive.multi.presenter.MultiPresenter;
import com.seldato.chatlive.multi.util.ViewHelper;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 功能描述：推流控制器
 */

public class SendVideoController implements VideoEvent.EventListener {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by startSend; a keep-alive produces a heartbeat only once this target is non-empty and
     * forwardId is non-zero.
     */
    private String forwardTarget;
    private int forwardId;
    private VideoManager videoManager;
    private TextureView textureView;
    //surface销毁后保留，重新可用时切换回来
    private SurfaceTexture surfaceTexture;
    //for screen size update
    private int surfaceWidth, surfaceHeight;
    private Surface surface;
    private MultiPresenter presenter;
    /**
     * Optional; with the three-argument constructor it stays null, so a first availability signals
     * nothing.
     */
    private SendReadyCallback readyCallback;

    public SendVideoController(Context context, TextureView textureView, MultiPresenter presenter) {
        this.textureView = textureView;
        this.presenter = presenter;
        initManager();
    }

    public SendVideoController(Context context, TextureView textureView, MultiPresenter presenter, SendReadyCallback callback) {
        this.textureView = textureView;
        this.presenter = presenter;
        this.readyCallback = callback;
        initManager();
    }

    @Override
    public void onVideoEvent(int event) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, false, 4433,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Keep-alive events that arrive before startSend has set a non-zero id and non-empty
        // target are dropped.
        if (event == VideoEvent.RTMP_STREAM_KEEP_ALIVE) {
            if (presenter != null && forwardId != 0 && !TextUtils.isEmpty(forwardTarget)) {
                presenter.sendHeartBeat(forwardId, forwardTarget);
            }
        } else if (event == VideoEvent.CAMERA_ERROR || event == VideoEvent.CAMERA_CAN_NOT_OPEN) {
            // Camera failures are only broadcast on the default EventBus; this controller tears
            // nothing down itself.
            de.greenrobot.event.EventBus.getDefault().post(new ForwardEvent());
        }
    }

    /**
     * 初始化推流器
     */
    public void initManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4434, new Class[0], Void.class).isSupported) {
            return;
        }
        //初始化推流器
        videoManager = new VideoManager(AppContext.getContext());
        videoManager.setCameraFrameRate(15);
        videoManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        videoManager.setFrontMirror(true);
        videoManager.setUseSpeaker(true);
        // stopSending unregisters this listener again, so no heartbeats or camera events arrive
        // after stop.
        videoManager.setEventListener(this);//注册推流事件监听
        VideoManager.startSDKLog();//开启推流SDK日志
        textureView.setSurfaceTextureListener(new SendSurfaceListener());
    }

    public VideoManager getVideoManager() {
        return videoManager;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4435, new Class[0], Void.class).isSupported) {
            return;
        }
        stopSending();
        if (presenter != null) presenter.dispose();
        // The presenter is disposed and the view reference dropped only after sending and preview
        // have stopped.
        if (textureView != null) textureView = null;
    }

    public void sendPicture(String path){
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 4436,
                new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // If the image is missing, the drawable is first rendered to a PNG at that path, so the
        // engine is pointed at a file that has just been written.
        File file = new File(path);
        if (!file.exists())//文件不存在
        {
            ViewHelper.saveViewAsImage(
                    AppContext.getContext(),
                    R.mipmap.multi_receive_bg,
                    path,
                    Bitmap.CompressFormat.PNG);
        }
        videoManager.setSendPicture(true,path,null);
    }

    /**
     * 开始推流
     */
    public void startSend(String pushUrl, int liveId , String endId) {
        if (PatchProxy.proxy(new Object[]{pushUrl, Integer.valueOf(liveId), endId}, this, changeQuickRedirect, false, 4437,
                new Class[]{String.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The id and target are saved before the empty-URL check, so they are updated even when no
        // stream starts.
        forwardId = liveId;
        forwardTarget = endId;
        if (TextUtils.isEmpty(pushUrl)) return;
        // A call while already sending is ignored and does not restart the stream. Beauty settings
        // are applied after the push starts.
        if (videoManager != null && !videoManager.isSending()) {
            //手机推流
            videoManager.startSend(pushUrl, false);
            MultiControlImpl.applyBeautyConfig(videoManager);
        }
    }

    /**
     * 关闭推流、关闭预览
     */
    private void stopSending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4438, new Class[0], Void.class).isSupported) {
            return;
        }
        if (videoManager == null) {
            return;
        }
        // Sending stops only if active, and the preview stops always. The retained texture is
        // released so that the next availability takes the ready-callback path. The event listener
        // is cleared last.
        if (videoManager.isSending()) {
            videoManager.stopSend();
        }
        videoManager.stopPreview();
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        videoManager.setEventListener(null);
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4439, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("MultiSendVideoViewController", "startPreview: " + surfaceWidth + "===" + surfaceHeight);
        // Requires a surface from the listener; until then only the log line runs.
        if (videoManager != null && surface != null) {
            videoManager.initView(surface, surfaceWidth, surfaceHeight);
            MultiControlImpl.applyBeautyConfig(videoManager);
            videoManager.startPreview(null);
            videoManager.setFrontMirror(true);
        }
    }


    public class SendSurfaceListener implements TextureView.SurfaceTextureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 4440,
                    new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            if (surface == null) {
                return;
            }
            surfaceWidth = width;
            surfaceHeight = height;

            // A Surface for the new texture is stored even when the code below switches the view
            // back to the retained one.
            SendVideoController.this.surface = new Surface(surface);

            // Reattach path: the engine gets a fresh Surface over the retained texture, and the
            // view is switched back to it. The size is then re-sent from the view's own width and
            // height rather than from this callback's arguments.
            if (surfaceTexture != null) {
                if (videoManager != null) {
                    videoManager.setNewSurface(new Surface(surfaceTexture));
                }
                textureView.setSurfaceTexture(surfaceTexture);
                onSurfaceTextureSizeChanged(surfaceTexture, textureView.getWidth(), textureView.getHeight());
            } else {
                // First availability, or the first one after stopSending: the preview is not
                // started here; only onReady is signalled.
                if (readyCallback != null) readyCallback.onReady();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 4441,
                    new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            surfaceWidth = width;
            surfaceHeight = height;
            if (videoManager != null) {
                videoManager.setNewScWH(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 4442,
                    new Class[]{SurfaceTexture.class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The texture is kept for reattachment. Returning false means the TextureView does not
            // release it, so it lives until the next availability reuses it or stopSending
            // releases it.
            surfaceTexture = surface;
            if (SendVideoController.this.surface != null) {
                SendVideoController.this.surface.release();
                SendVideoController.this.surface = null;
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    public interface SendReadyCallback {
        void onReady();
    }

}
