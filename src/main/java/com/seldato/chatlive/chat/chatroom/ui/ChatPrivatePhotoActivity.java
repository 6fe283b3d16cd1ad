/*
 * Lets the user choose or shoot a photo, crop it to a 480×480 square and upload it, then hands the
 * resulting URL to the chat through EventBus and closes. A tip text is fetched from the server
 * into tipMsgView. Tapping the button first asks the server for authorization and, once allowed,
 * opens a ChooseImageDialog offering album or camera. Each choice checks its runtime permission
 * and launches an external activity, request code 160 for the gallery and 161 for the camera. Both
 * results start a crop with code 162, whose output is uploaded. photoUri and cropUri carry the
 * files across these round trips and are kept in the saved instance state.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.bean.PrivatePhotoAuthBean;
import com.seldato.chatlive.chat.chatroom.bean.PrivatePhotoTipBean;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload;
import com.seldato.chatlive.chat.chatroom.model.PrivatePhotoModel;
import com.seldato.chatlive.chat.event.TitleCountEvent;
import com.seldato.chatlive.common.track.TrackPhotoChooseClick;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.AuthDialogHelper;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.seldato.chatlive.userinfo.upload.ChooseImageDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class ChatPrivatePhotoActivity extends ChatBaseActivity implements View.OnClickListener,
        InkePermission.PermissionCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View selectPhotoButton;
    private GlobalTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_prive_photo;
    }

    @Override
    public void initViews() {
        // When a patch redirect is installed and accepts this method, PatchProxy runs the
        // replacement and reports isSupported, so the original body is skipped; every method
        // guarded the same way below behaves alike, with boolean methods returning the
        // replacement's result.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11099, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        this.titleBar.setOnClick(() -> ChatPrivatePhotoActivity.this.onBackClick());
        selectPhotoButton = findViewById(com.seldato.chatlive.R.id.select_photo_button);
        // Rounded-rectangle background with a 23.5 dp corner radius converted to pixels for this
        // screen.
        selectPhotoButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 23.5f), Color.parseColor("#355CFE")));
        selectPhotoButton.setOnClickListener(this);
        // Filled in later by the tip request started in applyImmerse.
        tipMsgView = (TextView) findViewById(com.seldato.chatlive.R.id.tip_msg);
        this.titleBar.setTitle("阅后即焚");
    }

    private void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11110, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11100, new Class[0], Void.class).isSupported) {
            return;
        }
        // doOnNext only attaches the handler; the request actually runs when subscribe is called,
        // and a failed or empty response leaves the tip text as laid out.
        PrivatePhotoModel.fetchPhotoTip().doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object data) {
                // Action1 is raw here, so the payload arrives as Object and is cast without a type
                // check.
                handleTipResponse((HttpResponse)data);
            }

            public void handleTipResponse(HttpResponse<PrivatePhotoTipBean> voiceTipResponse) {
                if (PatchProxy.proxy(new Object[]{voiceTipResponse}, this, changeQuickRedirect, false, 10977, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (!voiceTipResponse.isSuccess) {
                    return;
                }
                if(voiceTipResponse.getResultEntity() != null) {
                    ChatPrivatePhotoActivity.this.tipMsgView.setText(voiceTipResponse.getResultEntity().data);

                }
            }
        }).subscribe(new DefaultSubscriber("PrivatePhotoModel doRequestTipData"));

    }

    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11101, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (v.getId() == com.seldato.chatlive.R.id.select_photo_button ) {
            Trackers.getInstance().sendTrackData(new TrackPhotoChooseClick());
            // The click is tracked before the authorization request, so it is counted even when
            // the picker never opens.
            requestPhotoAuth();
        }
    }

    private void requestPhotoAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11102, new Class[0], Void.class).isSupported) {
            return;
        }
        PrivatePhotoModel.fetchPrivatePhotoAuth().doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object data) {
                handleAuthResponse((HttpResponse)data);
            }

            public void handleAuthResponse(HttpResponse<PrivatePhotoAuthBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10883, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (!response.isSuccess) {
                    return;
                }
                PrivatePhotoAuthBean data = response.getResultEntity();
                // Any value other than 1 is handed to the auth dialog and no picker opens; a
                // successful response with a null entity falls through and still shows the picker.
                if(data != null && data.data != 1) {
                    AuthDialogHelper.getInstance().showAuthDialog(data.data, ChatPrivatePhotoActivity.this);
                    return;
                }
                // A fresh dialog is built on every authorized tap and kept in the field so
                // takePhoto and pickFromAlbum can dismiss it after launching.
                chooseImageDialog  = new ChooseImageDialog(ChatPrivatePhotoActivity.this);
                chooseImageDialog.setOnPhotoAlbumClickListener(v -> onPhotoAlbumClick(v));
                chooseImageDialog.setOnTakePhotoClickListener(v -> onTakePhotoClick(v));
                chooseImageDialog.show();
            }

            private void onPhotoAlbumClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10885, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                pickFromAlbum();
            }

            private void onTakePhotoClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10884, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                takePhoto();
            }
        }).subscribe(new DefaultSubscriber("PrivatePhotoModel doRequestLocationData"));

    }



    /**
     * Stops with the dialog still open when the camera permission is missing; the permission
     * request itself is made inside checkCameraPermission, and the user chooses again afterwards.
     */
    private void takePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11103, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!checkCameraPermission()) {
            return;
        }
        openCamera();
        // Dismissed only after the camera intent is sent, so a missing permission leaves the
        // choice visible.
        chooseImageDialog.dismiss();
    }

    private void pickFromAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11104, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!checkStoragePermission()) {
            return;
        }
        // Request code 160 routes the result to the gallery branch of onActivityResult.
        ImageFileUtils.startGalleryPick(this, 160);
        chooseImageDialog.dismiss();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 11105, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        // Hands the platform result to InkePermission, which reports it through this class's
        // PermissionCallbacks methods.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * True only when write-storage is already granted. Otherwise the missing permissions are
     * requested with code 100 and a rationale message, and false is returned so the caller stops;
     * if the helper returns null or an empty list, nothing is requested but false is still
     * returned.
     */
    private boolean checkStoragePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11106, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return true;
        }
        String[] denieds = PermissionHelper.getNotGrantedPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (denieds != null && denieds.length > 0) {
            InkePermission.requestPermissions(this, "\u8bf7\u5f00\u542f\u5b58\u50a8\u6743\u9650\u540e\uff0c\u91cd\u8bd5", 100, denieds);
        }
        return false;
    }

    /**
     * Same contract as checkStoragePermission, applied to the camera permission set.
     */
    private boolean checkCameraPermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11107, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (InkePermission.hasPermissions(PermissionHelper.cameraPermissions)) {
            return true;
        }
        String[] denieds = PermissionHelper.getNotGrantedPermissions(this, PermissionHelper.cameraPermissions);
        if (denieds != null && denieds.length > 0) {
            InkePermission.requestPermissions(this, "\u8bf7\u5f00\u542f\u76f8\u673a\u6743\u9650\u540e\uff0c\u91cd\u8bd5", 100, denieds);
        }
        return false;
    }

    public void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11108, new Class[0], Void.class).isSupported) {
            return;
        }
        if (ImageFileUtils.isExternalStorageMounted()) {
            // The capture file takes its name from the current time in milliseconds, so each shot
            // writes a new file at the root of external storage.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/photo" + System.currentTimeMillis() + ".jpg");
            photoUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, "com.seldato.chatlive.fileprovider", file);
            }
            ImageFileUtils.startCamera(this, photoUri, 161);
        } else {
            ToastUtil.show("存储卡不可用");
        }
    }

    /**
     * Set by openCamera and read when result 161 comes back; saved in onSaveInstanceState because
     * the activity may be destroyed and recreated while the camera app is in front.
     */
    private Uri photoUri;
    private Uri cropUri;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
        outState.putParcelable("crop_uri", cropUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photo_uri");
        cropUri = savedInstanceState.getParcelable("crop_uri");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11109, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The crop output path depends only on the logged-in uid, so every crop overwrites the
        // previous one for that user.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo" + LoginManager.getInstance().getUid() + ".jpg");
        // Cancelled or failed results fall through silently and leave photoUri and cropUri as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 160:
                    if (ImageFileUtils.isExternalStorageMounted()) {
                        cropUri = Uri.fromFile(file);
                        // Turns the picked content URI into a file path; when that fails nothing
                        // happens and the user is back on this screen.
                        String realPathFromURI = ImageFileUtils.getFilePath(this, data.getData());
                        if (realPathFromURI == null) {
                            return;
                        }
                        Uri pickedUri = Uri.fromFile(new File(realPathFromURI));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (pickedUri.getPath() == null) {
                                return;
                            }
                            try {
                                pickedUri = FileProvider.getUriForFile(this, "com.seldato.chatlive.fileprovider", new File(pickedUri.getPath()));
                            } catch (Exception e) {
                                IkLogger.error(e.toString());
                            }
                        }
                        if (pickedUri != null) {
                            // Aspect 1:1 and a 480×480 output, with the result returning under
                            // code 162.
                            ImageFileUtils.startCrop(this, pickedUri, this.cropUri, 1, 1, 480, 480, 162);
                            return;
                        }
                        return;
                    }
                    ToastUtil.show("存储卡不可用");
                    return;
                case 161:
                    cropUri = Uri.fromFile(file);
                    // The camera wrote to photoUri, so the returned intent is not read; photoUri
                    // comes from openCamera or from the restored instance state.
                    ImageFileUtils.startCrop(this, photoUri, cropUri, 1, 1, 480, 480, 162);
                    return;
                case 162:
                    // Null when no crop target was set in this instance or restored, so there is
                    // nothing to upload.
                    if (cropUri == null) {
                        return;
                    }
                    ContentPayload payload = new ContentPayload(cropUri.getPath());
                    ChatUploader.getInstance().uploadImage(payload).doOnNext(new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Object data) {
                            dispatchUploadResult((HttpResult)data);
                        }

                        public void dispatchUploadResult(HttpResult result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11169, new Class[]{HttpResult.class}, Void.class).isSupported) {
                                return;
                            }
                            // The upload result is handled on the main thread, where the event is
                            // posted and the activity finished.
                            new Handler(Looper.getMainLooper()).post(() -> postUploadResult(result));
                        }

                        private void postUploadResult(HttpResult result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11170, new Class[]{HttpResult.class}, Void.class).isSupported) {
                                return;
                            }
                            String url = ChatUploader.getInstance().extractUrl(result);
                            // Subscribers receive the uploaded image URL through this event; the
                            // activity closes right after.
                            EventBus.getDefault().post(new TitleCountEvent(url,0));
                            finish();
                        }
                    }).subscribe(new DefaultSubscriber("MyFragment ------- onActivityResult"));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Null until the first authorized tap creates it.
     */
    private ChooseImageDialog chooseImageDialog;
    private TextView tipMsgView;
}
