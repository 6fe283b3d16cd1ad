/*
 * Builds TextureView-backed video controllers and attaches them to RoomSurfaceControlLayout
 * containers. Each container is sized either from given dimensions or by fitting the screen
 * against a 576x1024 design frame. The class also applies stored beauty settings to a
 * VideoManager, checks and requests camera and microphone access, forwards sound commands to the
 * SoundHelper singleton, and shows a dialog leading to the app's system settings page. The
 * presenter and both layouts come from the four-argument constructor and are shared by the create
 * methods. release() clears the context and disposes the presenter, so no create or dialog method
 * should run after it.
 */
package com.seldato.chatlive.multi.view;

import android.Manifest;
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
import android.text.TextUtils;
import android.view.TextureView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.event.StringPairEvent;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.overlay.SoundHelper;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.view.player.RecordController;
import com.seldato.chatlive.multi.view.player.SendVideoController;
import com.seldato.chatlive.multi.view.player.StreamPlayerController;
import com.seldato.chatlive.multi.view.player.CameraPreviewController;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.view.player.VideoPlayerController2;
import com.seldato.chatlive.multi.view.video.VideoPublisher;
import com.seldato.chatlive.multi.view.video.VideoStreamPlayer;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.multi.widget.beauty.BeautyConfigStore;
import com.seldato.chatlive.multi.widget.beauty.config.AdvancedConfig;
import com.seldato.chatlive.multi.widget.beauty.config.BeautyItemConfig;
import com.seldato.chatlive.multi.widget.beauty.config.FilterConfig;
import com.seldato.chatlive.multi.widget.beauty.ui.AdvancedTab;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.meelivevideo.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class MultiControlImpl {
    /**
     * Passed to PatchProxy by every method of this class; the dialog listener has its own. When
     * the proxy result is supported, the method returns early with the proxied value instead of
     * running its body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Reference frame passed to every setParentSize call alongside the real size. Its 1024/576 ≈
     * 1.778 height-to-width ratio is the threshold fitViewToLayout compares the screen against.
     */
    private float designWidth = 576f;
    private float designHeight = 1024f;

    private com.seldato.chatlive.multi.presenter.MultiPresenter presenter;

    private RoomSurfaceControlLayout mainLayout;
    private RoomSurfaceControlLayout subLayout;
    private Context context;

    /**
     * Read once in the constructor, so a later change in screen size, such as rotation, is not
     * seen by fitViewToLayout.
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * Leaves presenter, mainLayout and subLayout null. The preview and broadcast create methods
     * then have no layout to attach to, and controllers built from presenter receive null.
     */
    public MultiControlImpl(Context context) {
        this.context = context;
        screenWidth = com.quavatro.ingkee.base.ui.display.DensityUtils.getScreenWidth(context);
        screenHeight = com.quavatro.ingkee.base.ui.display.DensityUtils.getScreenHeight(context);
    }

    public MultiControlImpl(Context context,
                            RoomSurfaceControlLayout mainLayout,
                            RoomSurfaceControlLayout subLayout,
                            com.seldato.chatlive.multi.presenter.MultiPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.mainLayout = mainLayout;
        this.subLayout = subLayout;
        screenWidth = com.quavatro.ingkee.base.ui.display.DensityUtils.getScreenWidth(context);
        screenHeight = com.quavatro.ingkee.base.ui.display.DensityUtils.getScreenHeight(context);
    }


    /**
     * Turns beauty on, then takes one of three paths. With the stored key_config_flag false, it
     * sends fixed default parameters and stops. Otherwise it applies the saved filter and sets the
     * beauty mode, then either replays the saved advanced items or, when there is no advanced
     * config or no default items, sends the same fixed defaults. A null VideoManager is ignored.
     */
    public static void applyBeautyConfig(VideoManager videoManager) {
        if (PatchProxy.proxy(new Object[]{videoManager}, null, patchRedirect, true, 4503, new Class[]{VideoManager.class}, Void.class).isSupported) {
            return;
        }
        if (videoManager == null) return;
        videoManager.enableBeauty(true);
        boolean configFlag = SharedPrefs.booleanPref("key_config_flag", false).get();
        if (!configFlag) {
            videoManager.setBeautyMode(1);
            videoManager.setParamBeauty(1, 0.6f);
            videoManager.setParamBeauty(2, 0.6f);

            videoManager.setParamBeauty(0, 0.5f);
            videoManager.setParamBeauty(1, 0.5f);
            return;
        }

        // Reads the persisted filter and advanced selections; a null section skips its part below.
        BeautyConfigStore config = new BeautyConfigStore();
        FilterConfig filterConfig = config.getFilterConfig();
        // The filter is applied only when a filter name was saved, and its bundle is loaded only
        // if named. The 0–100 progress is scaled to 0–1, so a saved 75 becomes 0.75f.
        if (filterConfig != null && !TextUtils.isEmpty(filterConfig.selectedName)) {
            if (!TextUtils.isEmpty(filterConfig.bundleName))
                videoManager.loadResourcePath(3, filterConfig.bundleName);
            videoManager.setParamBeauty(0, filterConfig.progress / 100f);
        }

        // Set before the advanced items, so it holds on both the advanced path and the fallback
        // path.
        videoManager.setBeautyMode(1);
        AdvancedConfig advancedConfig = config.getAdvancedConfig();
        if (advancedConfig != null && !CollectionUtils.isEmpty(AdvancedTab.defaultItems())) {

            // Walks the default item list, not the saved map. Saved entries whose names are not
            // among the defaults are never applied, and defaults without a saved value use
            // defaultValue. Null entries are skipped.
            for (int i = 0; i < AdvancedTab.defaultItems().size(); i++) {
                BeautyItemConfig beautyItemConfig = (BeautyItemConfig) AdvancedTab.defaultItems().get(i);
                if (beautyItemConfig == null) continue;
                Long progress = advancedConfig.map.get(beautyItemConfig.name);
                // For the selected item, a non-zero selection progress wins; zero falls back to
                // the saved map value or the default. Example: progress 40 applies 40 even if the
                // map holds 70, while progress 0 applies 70, or defaultValue when the map has
                // none.
                if (beautyItemConfig.name.equals(advancedConfig.selectedName)) {
                    if (advancedConfig.progress == 0) {
                        AdvancedTab.applyBeautyValue(videoManager, beautyItemConfig.name,
                                progress == null ? beautyItemConfig.defaultValue : progress.longValue());
                    } else {
                        AdvancedTab.applyBeautyValue(videoManager, advancedConfig.selectedName, advancedConfig.progress);
                    }
                } else {
                    AdvancedTab.applyBeautyValue(videoManager, beautyItemConfig.name,
                            progress == null ? beautyItemConfig.defaultValue : progress.longValue());
                }
            }
        } else {
            // Fallback when there is no advanced config or the default list is empty. It sends the
            // same fixed values as the unconfigured path, after the mode was already set above.
            videoManager.setParamBeauty(1, 0.6f);
            videoManager.setParamBeauty(2, 0.6f);

            videoManager.setParamBeauty(0, 0.5f);
            videoManager.setParamBeauty(1, 0.5f);
        }
    }

    /**
     * Attaches a new TextureView to mainLayout and sizes the layout to width and height exactly as
     * given. There is no dpToPx conversion, unlike createSizedRendererView.
     */
    public SendVideoController createPreviewView(int width, int height) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{width, height}, this, patchRedirect, false, 4504, new Class[]{Integer.class, Integer.class}, SendVideoController.class);
        if (patchResult.isSupported) {
            return (SendVideoController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        SendVideoController videoPlayerController = new SendVideoController(context, textureView, presenter);
        addViewWithSize(mainLayout, textureView, width, height);
        return videoPlayerController;
    }


    /**
     * Like createPreviewView, but mainLayout is fitted to the screen and the controller also
     * receives the ready callback.
     */
    public SendVideoController createPreviewViewWithCallback(SendVideoController.SendReadyCallback callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 4506, new Class[]{SendVideoController.SendReadyCallback.class}, SendVideoController.class);
        if (patchResult.isSupported) {
            return (SendVideoController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        SendVideoController videoPlayerController = new SendVideoController(context, textureView, presenter, callback);
        fitViewToLayout(mainLayout, textureView);
        return videoPlayerController;
    }

    /**
     * Attaches to the given layout and fits it to the screen; the controller gets only the view,
     * not the presenter.
     */
    public CameraPreviewController createSurfaceOverlay(RoomSurfaceControlLayout layout) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{layout}, this, patchRedirect, false, 4507, new Class[]{RoomSurfaceControlLayout.class}, CameraPreviewController.class);
        if (patchResult.isSupported) {
            return (CameraPreviewController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        CameraPreviewController cameraPreviewController = new CameraPreviewController(textureView);
        fitViewToLayout(layout, textureView);
        return cameraPreviewController;
    }

    /**
     * The only create method that uses subLayout. The view is attached and fitted after the
     * controller has been built on it.
     */
    public StreamPlayerController createBroadcastView() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4508, new Class[0], StreamPlayerController.class);
        if (patchResult.isSupported) {
            return (StreamPlayerController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        StreamPlayerController sendVideoController = new StreamPlayerController(textureView, presenter);
        fitViewToLayout(subLayout, textureView);
        return sendVideoController;
    }


    /**
     * Same steps as createSurfaceOverlay, returning a RecordController instead.
     */
    public RecordController createOverlayView(RoomSurfaceControlLayout layout) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{layout}, this, patchRedirect, false, 4509, new Class[]{RoomSurfaceControlLayout.class}, RecordController.class);
        if (patchResult.isSupported) {
            return (RecordController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        RecordController recordController = new RecordController(textureView);
        fitViewToLayout(layout, textureView);
        return recordController;
    }

    /**
     * Fitted to the screen with no playback callback attached.
     */
    public VideoPlayerController createRendererView(RoomSurfaceControlLayout videoParentLayout) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{videoParentLayout}, this, patchRedirect, false, 4510, new Class[]{RoomSurfaceControlLayout.class}, VideoPlayerController.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        VideoPlayerController videoPlayerController = new VideoPlayerController(textureView);
        fitViewToLayout(videoParentLayout, textureView);
        return videoPlayerController;
    }

    /**
     * Same as createRendererView, but the listener is handed to the controller.
     */
    public VideoPlayerController createListenerRendererView(RoomSurfaceControlLayout videoParentLayout, PlaybackCallback listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{videoParentLayout, listener}, this, patchRedirect, false, 4511, new Class[]{RoomSurfaceControlLayout.class, PlaybackCallback.class}, VideoPlayerController.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        VideoPlayerController videoPlayerController = new VideoPlayerController(textureView, listener);
        fitViewToLayout(videoParentLayout, textureView);
        return videoPlayerController;
    }

    /**
     * Instead of fitting the screen, the layout is set to a fixed 68 by 120 dp, converted through
     * dpToPx.
     */
    public VideoPlayerController createListenerRendererFixedView(RoomSurfaceControlLayout videoParentLayout, PlaybackCallback listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{videoParentLayout, listener}, this, patchRedirect, false, 4512, new Class[]{RoomSurfaceControlLayout.class, PlaybackCallback.class}, VideoPlayerController.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        VideoPlayerController videoPlayerController = new VideoPlayerController(textureView, listener);
        addViewWithSize(videoParentLayout, textureView,
                com.quavatro.ingkee.base.ui.display.DensityUtils.dpToPx(context, 68),
                com.quavatro.ingkee.base.ui.display.DensityUtils.dpToPx(context, 120));
        return videoPlayerController;
    }

    /**
     * width and height go through DensityUtils.dpToPx before sizing the layout, whereas
     * createPinnedRendererView and createPreviewView pass them unconverted.
     */
    public VideoPlayerController createSizedRendererView(RoomSurfaceControlLayout videoParentLayout, PlaybackCallback listener, int width, int height) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{videoParentLayout, listener, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4513, new Class[]{RoomSurfaceControlLayout.class, PlaybackCallback.class, Integer.class, Integer.class}, VideoPlayerController.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        VideoPlayerController videoPlayerController = new VideoPlayerController(textureView, listener);
        addViewWithSize(videoParentLayout, textureView,
                com.quavatro.ingkee.base.ui.display.DensityUtils.dpToPx(context, width),
                com.quavatro.ingkee.base.ui.display.DensityUtils.dpToPx(context, height));
        return videoPlayerController;
    }

    /**
     * Sizes the layout with width and height as given and builds the controller with a third
     * argument of true. No other create method passes that argument.
     */
    public VideoPlayerController createPinnedRendererView(RoomSurfaceControlLayout videoParentLayout, PlaybackCallback listener, int width, int height) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{videoParentLayout, listener, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4514, new Class[]{RoomSurfaceControlLayout.class, PlaybackCallback.class, Integer.class, Integer.class}, VideoPlayerController.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        VideoPlayerController videoPlayerController = new VideoPlayerController(textureView, listener, true);
        addViewWithSize(videoParentLayout, textureView, width, height);
        return videoPlayerController;
    }

    /**
     * Adds the view first, then tells the layout its parent size along with the design frame. A
     * screen no taller than the design ratio is used as is; a taller one is enlarged on both axes
     * by the same factor, keeping its aspect ratio. The float-to-int casts truncate.
     */
    public void fitViewToLayout(RoomSurfaceControlLayout videoParentLayout, TextureView textureView) {
        if (PatchProxy.proxy(new Object[]{videoParentLayout, textureView}, this, patchRedirect, false, 4515, new Class[]{RoomSurfaceControlLayout.class, TextureView.class}, Void.class).isSupported) {
            return;
        }

        videoParentLayout.addView(textureView);
        // Example for 1080x2340: 2340/1080 ≈ 2.167 > 1.778, so r = |0.4615 − 0.5625| + 1 ≈ 1.101,
        // giving 1189 x 2576. A 1080x1920 screen matches the design ratio exactly and takes the
        // else branch unchanged.
        if (screenHeight / screenWidth > designHeight / designWidth) {
            float r = Math.abs(screenWidth / screenHeight - designWidth / designHeight) + 1;
            videoParentLayout.setParentSize((int) (screenWidth * r), (int) (screenHeight * r), (int) designWidth, (int) designHeight);
        } else {
            videoParentLayout.setParentSize((int) screenWidth, (int) screenHeight, (int) designWidth, (int) designHeight);
        }
    }

    /**
     * Gives the layout an explicit size while still passing the design frame as reference; it adds
     * no view.
     */
    public void setLayoutSize(RoomSurfaceControlLayout layout, int width, int height) {
        if (PatchProxy.proxy(new Object[]{layout, width, height}, this, patchRedirect, false, 4516, new Class[]{RoomSurfaceControlLayout.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        layout.setParentSize(width, height, (int) designWidth, (int) designHeight);
    }

    /**
     * The view is added before sizing, the same order fitViewToLayout uses.
     */
    public void addViewWithSize(RoomSurfaceControlLayout layout, TextureView textureView, int width, int height) {
        if (PatchProxy.proxy(new Object[]{layout, textureView, new Integer(width), new Integer(height)}, this, patchRedirect, false, 4517, new Class[]{RoomSurfaceControlLayout.class, TextureView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        layout.addView(textureView);
        setLayoutSize(layout, width, height);
    }

    /**
     * Wraps an existing view without adding it to any layout, so the caller must already have
     * placed textureView.
     */
    public VideoPlayerController2 createLabelView(TextureView textureView, String argument) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{textureView, argument}, this, patchRedirect, false, 4518, new Class[]{TextureView.class, String.class}, VideoPlayerController2.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController2) patchResult.result;
        }

        return new VideoPlayerController2(textureView, argument);
    }

    /**
     * Unlike the other create methods, the view is attached and fitted before the controller is
     * built on it.
     */
    public VideoPlayerController2 createLabeledView(RoomSurfaceControlLayout videoParentLayout, String argument) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{videoParentLayout, argument}, this, patchRedirect, false, 4519, new Class[]{RoomSurfaceControlLayout.class, String.class}, VideoPlayerController2.class);
        if (patchResult.isSupported) {
            return (VideoPlayerController2) patchResult.result;
        }

        TextureView textureView = new TextureView(context);
        fitViewToLayout(videoParentLayout, textureView);
        return new VideoPlayerController2(textureView, argument);
    }

    /**
     * Only wraps context and presenter; nothing is attached to a layout.
     */
    public VideoPublisher createBeautyPanel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4520, new Class[0], VideoPublisher.class);
        if (patchResult.isSupported) {
            return (VideoPublisher) patchResult.result;
        }

        return new VideoPublisher(context, presenter);
    }

    /**
     * Built from the presenter alone, with no view or context.
     */
    public VideoStreamPlayer createBeautyControl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4521, new Class[0], VideoStreamPlayer.class);
        if (patchResult.isSupported) {
            return (VideoStreamPlayer) patchResult.result;
        }

        return new VideoStreamPlayer(presenter);
    }

    /**
     * Later calls find presenter null and skip dispose. The layouts are kept, but any later create
     * or dialog call would use a null context.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4522, new Class[0], Void.class).isSupported) {
            return;
        }

        context = null;

        if (presenter != null) {
            presenter.dispose();
            presenter = null;
        }
    }

    /**
     * Read-only check. On API 23 and above, except for one manufacturer string, it asks the
     * runtime permission state. Otherwise it probes the hardware by opening the camera and then
     * starting a recording. Any Throwable from the probes counts as no permission.
     */
    public boolean hasPermissions() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4523, new Class[0], Boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !"blackshark".equals(Build.MANUFACTURER)) {
            boolean permission = InkePermission
                    .hasPermissions(PermissionHelper.cameraAndAudioPermissions);
            if (!permission)
                return false;
            else
                return true;
        } else {
            try {
                boolean hasCamera = hasCameraPermission();
                // The microphone probe runs only when the camera probe succeeded, so a camera
                // failure returns false without touching the recorder.
                boolean mic = hasCamera && hasRecordPermission();
                if (!hasCamera || !mic) {
                    IkLogger.info("MultiControlImpl", "hasRequestPermission------throwable---no permission", new Object[0]);
                    return false;
                }
                IkLogger.info("MultiControlImpl", "hasRequestPermission------have permission", new Object[0]);
                return true;
            } catch (Throwable t) {
                IkLogger.info("MultiControlImpl", "hasRequestPermission------throwable---no permission", new Object[0]);
                return false;
            }
        }
    }

    /**
     * Returns true when camera and audio are already granted, and false whenever it had to ask.
     * The request's outcome is not returned here. Before asking, it posts an explanation event on
     * the default EventBus, chosen by which permissions are missing.
     */
    public boolean requestPermissions() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4524, new Class[0], Boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !"blackshark".equals(Build.MANUFACTURER)) {
            boolean permission = InkePermission
                    .hasPermissions(PermissionHelper.cameraAndAudioPermissions);
            if (!permission) {
                String deniedPermissions[] = PermissionHelper
                        .getNotGrantedPermissions(context, PermissionHelper.cameraAndAudioPermissions);
                // If the not-granted list comes back null or empty, the method returns true.
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    // Exactly one denied entry that is the camera gets the camera explanation; the
                    // next check handles a lone microphone denial the same way.
                    if (deniedPermissions.length == 1
                            && deniedPermissions[0]
                            .equals(Manifest.permission.CAMERA)) {
                        de.greenrobot.event.EventBus.getDefault().post(
                                new StringPairEvent("摄像头权限使用说明",
                                        "索要摄像头权限是为了您能够与好友视频聊天"));
                    }

                    if (deniedPermissions.length == 1
                            && deniedPermissions[0]
                            .equals(Manifest.permission.RECORD_AUDIO)) {
                        de.greenrobot.event.EventBus.getDefault().post(
                                new StringPairEvent("麦克风权限使用说明",
                                        "索要麦克风权限是为了方便您能够使用语音消息、语音通话等功能"));

                    }
                    try {
                        // Two denied entries get the combined explanation. Because this post is
                        // inside the try, a throw here also skips the request.
                        if (deniedPermissions.length == 2) {
                            de.greenrobot.event.EventBus.getDefault().post(
                                    new StringPairEvent(
                                            "摄像头和麦克风权限使用说明",
                                            "索要摄像头和麦克风权限是为了您能够与好友视频和语音聊天"));
                        }
                        // Asks only for the denied permissions, with request code 100 and the
                        // record_live_permission text. An exception is only printed, and the
                        // method still returns false.
                        InkePermission.requestPermissions(
                                context,
                                AppContext.getString(R.string.record_live_permission),
                                100, deniedPermissions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return true;
            } else
                return true;
        } else {
            // Same probes as hasPermissions, but a failure also shows a toast asking the user to
            // enable camera and recording in settings.
            try {
                boolean hasCamera = hasCameraPermission();
                boolean mic = hasCamera && hasRecordPermission();
                if (!hasCamera || !mic) {
                    IkLogger.info("MultiControlImpl", "hasRequestPermission------throwable---no permission", new Object[0]);
                    ToastUtil.show("请在设置里面开启本应用的摄像头和录音权限");
                    return false;
                }
                IkLogger.info("MultiControlImpl", "hasRequestPermission------have permission", new Object[0]);
                return true;
            } catch (Throwable t) {
                IkLogger.info("MultiControlImpl", "hasRequestPermission------throwable---no permission", new Object[0]);
                ToastUtil.show("请在设置里面开启本应用的摄像头和录音权限");
                return false;
            }
        }
    }

    /**
     * Opens camera 0 and sets a 90-degree display orientation. Any Throwable from either step,
     * including a missing camera, gives false, and an opened camera is released even if the second
     * step failed.
     */
    private boolean hasCameraPermission() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4525, new Class[0], Boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean result = true;

        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Throwable e) {
            result = false;
        }
        // Releases any opened camera so the device is free for the real preview.
        if (mCamera != null) {
            mCamera.release();
        }
        IkLogger.info("MultiControlImpl", "isHasCameraPermission===" + result, new Object[0]);
        return result;
    }

    /**
     * Starts a short recording and checks that the recorder really entered the recording state. A
     * failed start only prints its stack trace, so the state check decides the result. Errors from
     * building the AudioRecord are not caught here; the callers' catch of Throwable turns them
     * into no permission.
     */
    private boolean hasRecordPermission() throws RuntimeException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4526, new Class[0], Boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        int sampleRateInHz = 44100; // 被选定的采样频率
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO; // 被选定的声道
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 数据位数

        // Must use the same rate, channel and format that are passed to the recorder below.
        int size = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig,
                audioFormat, size);
        try {
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The recorder is released on both exits so the microphone is not left held; stop is
        // called only when recording actually started.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            IkLogger.info("MultiControlImpl", "isHasRecordPermission===false", new Object[0]);
            mAudioRecord.release();
            return false;
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        IkLogger.info("MultiControlImpl", "isHasRecordPermission===true", new Object[0]);
        return true;
    }

    /**
     * Forwards mode and enable unchanged to SoundHelper.play on the shared instance.
     */
    public void setMediaOption(int mode, boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode), new Boolean(enable)}, this, patchRedirect, false, 4527, new Class[]{Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        SoundHelper.getInstance().play(mode, enable);
    }

    /**
     * Stops the SoundHelper sound for mode.
     */
    public void setMediaMode(int mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, patchRedirect, false, 4528, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        SoundHelper.getInstance().stop(mode);
    }

    /**
     * Stops whatever SoundHelper is currently playing.
     */
    public void resetMedia() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4529, new Class[0], Void.class).isSupported) {
            return;
        }

        SoundHelper.getInstance().stopCurrent();
    }

    /**
     * Returns SoundHelper's sound id map itself, as the helper hands it back.
     */
    public HashMap<String, Integer> getMediaOptions() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4530, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        }

        return SoundHelper.getInstance().getSoundIdMap();
    }

    public int getMediaMode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4531, new Class[0], Integer.class);
        if (patchResult.isSupported) {
            // The proxied value is read through Number, so any boxed numeric result is accepted.
            return ((Number) patchResult.result).intValue();
        }

        return SoundHelper.getInstance().getPlayId();
    }

    /**
     * Shows the common two-button dialog with the given message. Cancel notifies the callback and
     * closes the dialog; confirm notifies the callback and opens this app's system settings page.
     * callback may be null.
     */
    public void showPermissionDialog(final PermissionCallback callback, String message) {
        if (PatchProxy.proxy(new Object[]{callback, message}, this, patchRedirect, false, 4532, new Class[]{PermissionCallback.class, String.class}, Void.class).isSupported) {
            return;
        }

        DialogHelper.showCancelableCommonDialog(context, "权限申请",
                message,
                false, true, "取消", "去设置", Color.parseColor("#727E99"),
                Color.parseColor("#355CFE"),
                new InkeCommonDialog.ButtonClickListener() {
                    // The listener's own redirect, separate from the outer class's field.
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCancel(InkeCommonDialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 4384, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                            return;
                        }

                        if (callback != null) {
                            callback.onCancel();
                        }
                        // Dismissed after the callback, so the callback runs while the dialog is
                        // still showing.
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeCommonDialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 4385, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                            return;
                        }

                        if (callback != null) {
                            callback.onGoSettings();
                        }

                        // This handler does not dismiss the dialog. NEW_TASK is needed because
                        // context may not be an Activity, and starting an activity from a
                        // non-Activity context requires it. context is read at click time, so
                        // release() must not have cleared it.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Same dialog with no callback; both buttons check for null before notifying.
     */
    public void showPermissionMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 4533, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        showPermissionDialog(null, message);
    }

    /**
     * Both methods default to no-ops, so implementers override only the button they care about.
     */
    public interface PermissionCallback {
        default void onGoSettings() {
        }

        default void onCancel() {
        }
    }
}
