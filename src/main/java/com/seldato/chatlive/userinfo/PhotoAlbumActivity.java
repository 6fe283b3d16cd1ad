/*
 * Shows a photo album as a three-column grid and lets the user view, delete and add photos.
 * initViews finds the views and creates a PhotoAlbumPresenter that is given this activity.
 * applyImmerse passes the presenter the "from" source and the photo URLs taken from the launching
 * intent, and bindAdapter wires a supplied adapter to the grid. Tapping a cell opens
 * BigPhotoActivity, and tapping its close view asks for confirmation before handing the URL to the
 * presenter. The upload button opens a camera-or-gallery chooser after the permission and
 * real-avatar checks, and gallery results return to the presenter through onActivityResult.
 */
package com.seldato.chatlive.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.binder.ItemBinder;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.RealCertificationActivity;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.presenter.PhotoAlbumView;
import com.seldato.chatlive.userinfo.presenter.impl.PhotoAlbumPresenter;
import com.seldato.chatlive.userinfo.view.HelloPhotoView;
import com.seldato.chatlive.userinfo.model.PhotoAlbumItemModel;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.seldato.chatlive.userinfo.upload.ChooseImageDialog;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;

import java.util.Arrays;
import java.util.List;

public class PhotoAlbumActivity extends ChatBaseActivity implements View.OnClickListener, HelloPhotoView, InkePermission.PermissionCallbacks {
    private RecyclerView recyclerView;
    private View loadingView;
    /**
     * Created in initViews; every presenter call below, except the guarded one in applyImmerse,
     * assumes it is already set.
     */
    private PhotoAlbumView presenter;
    private TextView uploadPhotoButton;
    /**
     * Replaced with a new dialog each time the chooser opens, so takePhoto and openAlbum dismiss
     * the most recent one.
     */
    private ChooseImageDialog chooseImageDialog;
    /**
     * Created lazily on the first delete request and reused afterwards.
     */
    private InkeAlertDialog alertDialog;

    /**
     * Value of the "from" extra; "guild" skips the real-avatar check in showImageChooser.
     */
    private String fromSource;

    @Override
    public void applyImmerse() {

        // Only showPhoto is null-guarded, so the showPhotos call needs initViews to have run
        // first. The "album" extra may be absent, in which case null is passed on.
        Intent intent = getIntent();
        if(intent != null){
            String[] album = intent.getStringArrayExtra("album");
            fromSource = intent.getStringExtra("from");
            if(presenter != null)
                presenter.showPhoto(fromSource);

            Log.e("PhotoAlbumActivity", "enter-------mfrom = " + fromSource);
            presenter.showPhotos(album);
        }
    }

    @Override
    public void initViews() {

        GlobalTitleBar bar = (GlobalTitleBar) findViewById(R.id.titlebar);

        bar.setOnClick(() -> finishPage());

        // The string value is used as the title bar text as it stands.
        bar.setTitle("个人相册");

        recyclerView = (RecyclerView) findViewById(com.seldato.chatlive.R.id.album);
        loadingView = findViewById(com.seldato.chatlive.R.id.ly_loading);
        uploadPhotoButton = findViewById(com.seldato.chatlive.R.id.upload_photo);

        // The presenter receives this activity as its view, so it can call back into showLoading,
        // hideLoading and bindAdapter.
        presenter = new PhotoAlbumPresenter(this);

        uploadPhotoButton.setOnClickListener(this);

        uploadPhotoButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.shape_bg_ff506d_radius_500));

        HomeMaleRecView.ItemDecoration decoration = new HomeMaleRecView.ItemDecoration(1, 1);

        recyclerView.addItemDecoration(decoration);

        // Shown once per user on the first visit to the album
        if(UpdatePreferences.getInstance().getBoolean("FIRST_PHOTO_ALBUM" + LoginManager.getInstance().getUid(), true)){
            // The flag is cleared and applied before the dialog is shown, so leaving the screen
            // while it is open still counts as the one showing for this uid.
            UpdatePreferences.getInstance().putBoolean("FIRST_PHOTO_ALBUM" + LoginManager.getInstance().getUid(), false);
            UpdatePreferences.getInstance().apply();

            DialogHelper.showNewDialog(this, "提示", "为了帮您吸引到更多异性的关注，相册中需要上传您的本人照片", "确认");
        }

    }

    private void finishPage() {
        finish();
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {

        // A tap on the whole cell opens the full-size photo, while the binder below claims only
        // the close view, so taps there go to deletion instead.
        adapter.setOnItemClickListener((view, holder, position, data) -> {
            openBigPhoto(view, holder, position, data);
        });
        adapter.addItemBinder(new ItemBinder<PhotoAlbumItemModel.PhotoAlbumItemHolder>(PhotoAlbumItemModel.PhotoAlbumItemHolder.class) {
            @Override
            public void onClick(@NonNull View view, @NonNull PhotoAlbumItemModel.PhotoAlbumItemHolder holder, int position, @NonNull CementModel model) {
                if(model instanceof PhotoAlbumItemModel){
                    PhotoAlbumItemModel vm = (PhotoAlbumItemModel) model;
                    showDeleteDialog(vm.getPhotoUrl());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull PhotoAlbumItemModel.PhotoAlbumItemHolder holder) {
                // Limits this binder's onClick to the close view of each cell.
                return Arrays.asList(holder.closeView);
            }
        });
        // Three columns per row.
        SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);


    }

    private void openBigPhoto(View view, CementViewHolder holder, int position, CementModel model) {

        // Any other model type is ignored.
        if(model instanceof PhotoAlbumItemModel){

            Intent intent = new Intent(this, BigPhotoActivity.class);
            // BigPhotoActivity reads the photo under the "url" key.
            intent.putExtra("url", ((PhotoAlbumItemModel) model).getPhotoUrl());
            startActivity(intent);
        }

    }

    private void showDeleteDialog(String url) {
        if (alertDialog == null) {
            alertDialog = new InkeAlertDialog(this);
        }
        // A second tap while the dialog is up does nothing, so the pending confirmation keeps the
        // URL it was opened for.
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.setNoTitle();
        alertDialog.setMessage("确定删除");
        alertDialog.setLeftButtonText(AppContext.getString(com.seldato.chatlive.R.string.str_common_cancel));
        alertDialog.setCancelable(true);
        alertDialog.setRightButtonText("确定");
        alertDialog.setRightButtonTextColor(Color.parseColor("#355CFE"));
        // The listener is set again on each call, so confirming acts on the URL from this call and
        // not on one from an earlier dialog.
        alertDialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
            }

            @Override
            public void onConfirmClick(InkeAlertDialog inkeAlertDialog) {
                // Deletion is left to the presenter, which receives only the URL.
                presenter.showMessage(url);
                inkeAlertDialog.dismiss();
            }
        });
        // With auto-dismiss off, each button dismisses the dialog itself, after its action has
        // run.
        alertDialog.setAutoDismiss(false);
        // Returning false leaves key events, such as back, to the dialog's default handling, which
        // setCancelable(true) allows to close it.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.seldato.chatlive.R.id.upload_photo) {
            // While the presenter reports editing, the chooser is not opened and only the limit
            // toast is shown.
            if (!presenter.isEditing()) {
                showImageChooser();
            }else{
                ToastUtil.show("最多上传9张图片");
            }
        }
    }

    private void showImageChooser() {

        Log.e("PhotoAlbumActivity", "---mfrom = " + fromSource);

        // Uploads outside the guild flow require a verified real avatar
        if(!fromSource.equals("guild")) {
            // Any value other than 1 sends the user to certification with their current value, and
            // the chooser is not shown.
            if (LoginManager.getInstance().getProfile().is_real_cert != 1) {
                ToastUtil.show("通过真实头像认证才能上传照片");
                Intent intent = new Intent(this, RealCertificationActivity.class);
                intent.putExtra("is_real_cert", LoginManager.getInstance().getProfile().is_real_cert);
                startActivity(intent);
                return;
            }
        }

        chooseImageDialog = new ChooseImageDialog(this, fromSource);
        chooseImageDialog.setOnPhotoAlbumClickListener(v -> {
            onPhotoAlbumClick(v);
        });
        chooseImageDialog.setOnTakePhotoClickListener(v -> {
            onTakePhotoClick(v);
        });
        chooseImageDialog.show();
    }

    private void onPhotoAlbumClick(View v) {
        openAlbum();
    }

    private void onTakePhotoClick(View v) {
        takePhoto();
    }

    private void takePhoto() {
        if(!checkCameraPermission()){
            return;
        }
        // The chooser is left open when either check stops the capture, so the user can try again.
        if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
            return;
        }
        // On success the presenter's hideLoading is called and the chooser closes.
        presenter.hideLoading();
        chooseImageDialog.dismiss();
    }

    private void openAlbum() {

        if(!checkStoragePermission()){
            return;
        }

        // Request code 160 identifies the gallery pick when its result reaches onActivityResult
        // and the presenter.
        ImageFileUtils.startGalleryPick(this,
                160);
        chooseImageDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        // InkePermission routes the result to onPermissionsGranted or onPermissionsDenied. Both
        // are empty, so after granting, the user must tap the chooser option again.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }



    private boolean checkCameraPermission() {

        // Returns false whenever a camera permission is missing, even if no request is issued
        // because the not-granted list is null or empty.
        if(!InkePermission.hasPermissions(PermissionHelper.cameraPermissions)){
            String[] permissions = PermissionHelper.getNotGrantedPermissions(this, PermissionHelper.cameraPermissions);

            if ((permissions != null) && (permissions.length > 0)) {
                // Request code 100 is shared with the storage request, so the two cannot be told
                // apart by code.
                InkePermission.requestPermissions(this, "请开启相机权限后，重试", 100, permissions);
            }
            return false;
        }

        return true;
    }

    private boolean checkStoragePermission() {

        // Only WRITE_EXTERNAL_STORAGE is checked before the gallery is opened.
        if(!InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")){
            String[] permissions = PermissionHelper.getNotGrantedPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

            if ((permissions != null) && (permissions.length > 0)) {
                InkePermission.requestPermissions(this, "请开启存储权限后，重试", 100, permissions);
            }
            return false;
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_photo_album;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is also forwarded to the presenter, which picks
        // out the ones it handles.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown, so the presenter ends any open edit when the screen
        // goes away.
        presenter.finishEditing();
    }


    /**
     * Adds horizontalSpacing to the left and right of every item and bottomSpacing below it, with
     * no top offset. Neither field is assigned here, so both keep their int default of 0.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpacing;

        private int horizontalSpacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(horizontalSpacing, 0, horizontalSpacing, bottomSpacing);
        }

    }

}
