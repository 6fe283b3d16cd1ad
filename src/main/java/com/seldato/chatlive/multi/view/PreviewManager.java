/*
 * Builds the video surface for a live room. Each attach method creates a TextureView, wraps it in
 * a camera or player controller bound to the shared LivePresenter, and adds it to the
 * RoomSurfaceControlLayout sized against a 576 by 1024 design frame. Screen size is read once in
 * the constructor, so later rotation or resizing is not reflected. checkPermissions decides
 * whether camera and microphone may be used, either through the runtime permission request or, on
 * older or blackshark devices, by opening the hardware directly and finishing the activity on
 * failure. The static dialog helper sends the user to this app's system settings page. Call
 * release last, since it nulls the context and presenter that the other instance methods use.
 */
package com.seldato.chatlive.multi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.TextureView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.live.presenter.LivePresenter;
import com.seldato.chatlive.live.video.LiveCameraController;
import com.seldato.chatlive.live.video.LivePlayerController;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;

public class PreviewManager {
    private Context context;
    private LivePresenter mediaCallback;
    private RoomSurfaceControlLayout surfaceLayout;


    /**
     * Design frame that every surface is scaled against; its height over width is 1024 / 576,
     * about 1.778.
     */
    private float designWidth = 576;
    private float designHeight = 1024;

    public PreviewManager(Context context, RoomSurfaceControlLayout surfaceLayout, LivePresenter mediaCallback) {
        this.context = context;
        this.mediaCallback = mediaCallback;
        this.surfaceLayout = surfaceLayout;

        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
    }

    /**
     * Does not clear the layout, so any views already in it remain and the preview is added after
     * them.
     */
    public LiveCameraController attachPreviewView(LiveCameraController.PreviewReadyListener listener) {
        TextureView textureView = new TextureView(context);
        LiveCameraController controller = new LiveCameraController(textureView, mediaCallback, listener);
        addViewScaled(surfaceLayout, textureView);
        return controller;
    }

    private float screenWidth;
    private float screenHeight;

    /**
     * Removes every existing child first, so after this call the layout holds only the new player
     * view.
     */
    public LivePlayerController attachPlayerView(LivePlayerController.SurfaceReadyCallback mediaReadyListener) {
        if (surfaceLayout != null) {
            if (surfaceLayout.getChildCount() >= 1) {
                surfaceLayout.removeAllViews();
            }
        }
        TextureView textureView = new TextureView(context);
        LivePlayerController playerController = new LivePlayerController(textureView, mediaCallback, mediaReadyListener);
        addViewScaled(surfaceLayout, textureView);
        return playerController;
    }

    private void addViewScaled(RoomSurfaceControlLayout parentView, TextureView mediaView) {
        parentView.addView(mediaView);
        // 屏幕比设计稿更长时按比例放大
        if (screenHeight / screenWidth > designHeight / designWidth) {
            // Example: a 1080 by 2340 screen has a ratio of about 2.167, above 1.778, so
            // difference is |0.4615 - 0.5625| + 1 ≈ 1.101 and the parent size becomes 1189 by
            // 2576. A 1080 by 1920 screen matches 1.778 exactly, fails the strict comparison and
            // keeps 1080 by 1920.
            float difference = Math.abs(screenWidth / screenHeight - designWidth / designHeight) + 1;
            parentView.setParentSize((int) (screenWidth * difference), (int) (screenHeight * difference), (int) designWidth, (int) designHeight);
        } else {
            parentView.setParentSize((int) screenWidth, (int) screenHeight, (int) designWidth, (int) designHeight);
        }
    }


    /**
     * 释放直播间资源
     */
    public void release() {
        context = null;
        if (mediaCallback != null) {
            // The field is cleared after releasing, so a second release call skips the presenter.
            mediaCallback.release();
            mediaCallback = null;
        }
    }

    /**
     * 检测权限
     */
    public boolean checkPermissions() {
        // Runtime permissions exist from Android M on; devices whose manufacturer is "blackshark"
        // take the hardware probe branch instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !"blackshark".equals(Build.MANUFACTURER)) {

            if (!InkePermission.hasPermissions(PermissionHelper.cameraAndAudioPermissions)) {
                // If the missing list comes back null or empty, needCheck is false and the method
                // falls through to return true.
                String[] neededPermissions = PermissionHelper.getNotGrantedPermissions(context, PermissionHelper.cameraAndAudioPermissions);
                boolean needCheck = neededPermissions != null && neededPermissions.length > 0;
                if (needCheck) {
                    try {
                        InkePermission.requestPermissions(context, AppContext.getString(R.string.record_live_permission), 100, neededPermissions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns false right after asking, even when the request threw; that
                    // exception is only printed.
                    return false;
                }
            }
            return true;
        } else {
            boolean isCameraAvailable = false;
            boolean isAudioAvailable = false;
            try {
                // The microphone probe runs only if the camera opened, because of the &&
                // short-circuit. Any Throwable from either probe, such as the AudioRecord
                // constructor failing, lands in the catch below.
                isCameraAvailable = isCameraAvailable();
                isAudioAvailable = isCameraAvailable && isMicAvailable();
            } catch (Throwable e) {
                ToastUtil.show("请在设置里面开启本应用的摄像头和录音权限");
                ((Activity) context).finish();
                return false;
            }
            if (isCameraAvailable && isAudioAvailable) {
                return true;
            } else {
                ToastUtil.show("请在设置里面开启本应用的摄像头和录音权限");
                ((Activity) context).finish();
                return false;
            }
        }
    }

    /**
     * Opens camera index 0 and releases it at once; any failure, including no camera or denied
     * access, yields false.
     */
    private boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open(0);
            camera.release();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Starts a 44100 Hz stereo 16-bit recording with the minimum buffer size. Success is judged by
     * the recording state, because an IllegalStateException from startRecording is only printed
     * and left to that check.
     */
    private boolean isMicAvailable() throws RuntimeException {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * Cancel informs the listener and then dismisses the dialog; confirm informs the listener and
     * opens this app's details page in system settings. The listener may be null.
     */
    public static void showPermissionDialog(Context context, PermissionListener listener, String content) {
        DialogHelper.showCancelableCommonDialog(context,
                "权限申请",
                content,
                false, true, "取消", "去设置", Color.parseColor("#727E99"), Color.parseColor("#355cfe"),
                new InkeCommonDialog.ButtonClickListener() {
                    @Override
                    public void onCancel(InkeCommonDialog dialog) {
                        if (listener != null)
                            listener.onCancel();
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeCommonDialog dialog) {
                        if (listener != null)
                            listener.onSettings();
                        //去设置
                        Intent intent = new Intent();
                        // NEW_TASK lets startActivity work when the given context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Both callbacks default to no-ops, so callers override only the ones they need.
     */
    public interface PermissionListener {

        default void onCancel() {
        }

        default void onSettings() {
        }
    }


}
