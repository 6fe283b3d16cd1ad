/*
 * Shows a camera preview where the user can open a beauty panel. initViews finds the views,
 * creates a MultiControlImpl and wires the back button. applyImmerse relies on those fields and
 * builds the camera overlay and beauty button only when requestPermissions() returns true. A
 * denied permission result opens an explanation dialog that finishes the activity on cancel. Other
 * results pass through InkePermission to onPermissionsGranted, which runs applyImmerse again and
 * dismisses any hint dialog. onDestroy releases the controller, then stops and tears down the
 * overlay's video manager.
 */
package com.seldato.chatlive.multi;

import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.main.event.StringPairEvent;
import com.seldato.chatlive.main.widget.PermissionHintDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.player.CameraPreviewController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.multi.widget.beauty.BeautyPanelController;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@StatusBarStyle
public class BeautyPreviewActivity extends ChatBaseActivity implements InkePermission.PermissionCallbacks{

    /**
     * Static redirect that PatchProxy reads in every method here, with each call passing its own
     * integer.
     */
    public static ChangeQuickRedirect hotfixRedirect;

    private RoomSurfaceControlLayout surfaceLayout;
    private MultiControlImpl multiControl;
    private CameraPreviewController previewController;
    /**
     * Serves both as the beauty button and as the anchor the beauty panel is shown against.
     */
    private TextView beautyTextView;


    /**
     * Package-visible and null until a StringPairEvent arrives. Only the latest dialog is kept for
     * onPermissionsGranted to dismiss.
     */
    PermissionHintDialog permissionHintDialog;

    @Override
    public void onResume() {
        // Each method first offers the call to the Robust PatchProxy. When a loaded patch reports
        // isSupported, the patch has handled the call and the original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, hotfixRedirect, false, 4572, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, hotfixRedirect, false, 4573, new Class[0], Void.class).isSupported) {
            return;
        }
        // When this returns false, previewController stays null and the beauty button gets no
        // listener. onPermissionsGranted calls this method again later.
        if (multiControl.requestPermissions()) {
            SDKToolkit.setForcePushAudio(false);
            previewController = multiControl.createSurfaceOverlay(surfaceLayout);

            // The listener is set only after previewController exists, because onBeautyClick uses
            // it without a null check.
            beautyTextView.setOnClickListener(v -> onBeautyClick(v));
        }
    }

    private void onBeautyClick(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,hotfixRedirect,false,4580,new Class[]{View.class},Void.class).isSupported){
            return;
        }
        VideoManager manager = previewController.getVideoManager();
        // A null video manager makes the click do nothing, not even show a toast.
        if (manager != null) {
            boolean isSupportFilter = manager.isSupport(2);
            boolean isSupportMagicFilter = manager.isSupport(4);
            // Either of the two isSupport checks is enough to open the panel. If both fail, a
            // toast says the feature is not yet available.
            if (isSupportFilter || isSupportMagicFilter) {
                // A fresh panel controller is built on every click, bound to the current manager,
                // and anchored on beautyTextView with Gravity.BOTTOM and zero offsets.
                BeautyPanelController beautyPanelController = new BeautyPanelController(this);
                beautyPanelController.setVideoManager(manager);
                beautyPanelController.showPanel(beautyTextView, Gravity.BOTTOM, 0, 0);
            } else {
                ToastUtil.show("此功能暂未开通，敬请期待");
            }
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, hotfixRedirect, false, 4574, new Class[0], Void.class).isSupported) {
            return;
        }
        surfaceLayout = (RoomSurfaceControlLayout) findViewById(R.id.multi_surface_layout);
        ImageView exitImageView = (ImageView) findViewById(R.id.beauty_back_iv);
        beautyTextView = (TextView) findViewById(R.id.beauty_tv);

        multiControl = new MultiControlImpl(this);

        exitImageView.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,hotfixRedirect,false,4579,new Class[]{View.class},Void.class).isSupported){
            return;
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_beauty_preview;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, hotfixRedirect, false, 4575, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (multiControl != null) {
            multiControl.release();
        }
        // previewController is null if requestPermissions() never returned true, in which case
        // only multiControl is released.
        if (previewController != null) {
            previewController.stop();
            if (previewController.getVideoManager() != null) {
                VideoManager videoManager = previewController.getVideoManager();
                videoManager.stopPreview();
                videoManager.release();
                videoManager.destroySurfaceView();
                videoManager.finalRelease();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, hotfixRedirect, false, 4576, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        // The first denied entry shows the explanation dialog once and returns without forwarding
        // to InkePermission, so no granted callback follows. An empty grantResults array skips the
        // loop and is forwarded unchanged.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                String deniedHint = "在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用美颜功能";
                // Only onCancel is overridden here, and it finishes the activity.
                multiControl.showPermissionDialog(new MultiControlImpl.PermissionCallback() {
                    @Override
                    public void onCancel() {
                        if (PatchProxy.proxy(new Object[0], this,hotfixRedirect, false, 4878, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        finish();
                    }
                }, deniedHint);
                return;
            }
        }
        // Forwarding lets InkePermission call back into this activity's PermissionCallbacks
        // methods.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this,hotfixRedirect, false, 4577, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        // Running applyImmerse again sets up the overlay and beauty button if requestPermissions()
        // now returns true.
        applyImmerse();
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
        }
    }

    /**
     * Denials never reach this point through onRequestPermissionsResult, which returns on the
     * first denied result.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Event-bus style handler: each StringPairEvent builds a new hint dialog titled with first and
     * subtitled with second, replacing the stored reference.
     */
    public void onEventMainThread(StringPairEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this,hotfixRedirect, false, 4578, new Class[]{StringPairEvent.class}, Void.class).isSupported) {
            return;
        }
        permissionHintDialog = new PermissionHintDialog(this);
        permissionHintDialog.setTitle(event.first);
        permissionHintDialog.setSubtitle(event.second);
        showDialog(permissionHintDialog);
    }

}
