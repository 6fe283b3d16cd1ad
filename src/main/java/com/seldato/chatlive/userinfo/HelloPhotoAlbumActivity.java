/*
 * Shows the user's greeting photo album as a three-column grid, with a sample-photo area, a tips
 * text and an upload button that opens a camera-or-gallery chooser. A PhotoAlbumPresenter is built
 * with this activity as its view and drives it: it hands over the grid adapter through
 * bindAdapter, and it calls showLoading, hideLoading, showAlbums and onAlbumRemoved to update the
 * screen. The activity checks camera or storage permissions before acting on a chooser choice. It
 * forwards activity results and permission results to the presenter and to InkePermission.
 */
package com.seldato.chatlive.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.binder.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackHelloalbumClickUpload;
import com.seldato.chatlive.common.track.TrackHelloalbumShow;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.userinfo.presenter.PhotoAlbumView;
import com.seldato.chatlive.userinfo.presenter.impl.PhotoAlbumPresenter;
import com.seldato.chatlive.userinfo.view.HelloPhotoAlbumView;
import com.seldato.chatlive.userinfo.entity.HelloPhotoAlbumBean;
import com.seldato.chatlive.userinfo.model.HelloPhotoAlbumItemModel;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.seldato.chatlive.userinfo.upload.ChooseImageDialog;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.Arrays;
import java.util.List;

public class HelloPhotoAlbumActivity extends ChatBaseActivity implements View.OnClickListener, HelloPhotoAlbumView , InkePermission.PermissionCallbacks {

    /**
     * One request code serves both the camera and the storage permission requests, so a permission
     * callback cannot tell the two apart by code.
     */
    static final int REQUEST_CODE_TAKE = 100;

    private RecyclerView recyclerView ;
    private PhotoAlbumView presenter;
    private TextView uploadPhotoView;
    private TextView sampleDescView;
    private TextView descView;

    private TextView tipsView;
    private View sampleLayout;
    /**
     * Three sample slots; showAlbums fills them by list index, so the album list position decides
     * which slot each image goes into.
     */
    private SimpleDraweeView[]  sampleViews =new SimpleDraweeView[3];
    private ChooseImageDialog chooseImageDialog;
    /**
     * Handed to every new ChooseImageDialog; nothing in this activity assigns it.
     */
    private String photoPath;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_hello_photo_album;
    }

    @Override
    public void initViews() {
        GlobalTitleBar titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClick(this::close);
        titleBar.setTitle("招呼相册");

        recyclerView = (RecyclerView) findViewById(com.seldato.chatlive.R.id.csv);
        uploadPhotoView = (TextView) findViewById(com.seldato.chatlive.R.id.upload_photo);
        sampleDescView = (TextView) findViewById(com.seldato.chatlive.R.id.sample_desc);
        tipsView = (TextView) findViewById(com.seldato.chatlive.R.id.tips_hello_photo);
        sampleViews[0] = (SimpleDraweeView) findViewById(com.seldato.chatlive.R.id.sample_view1);
        sampleViews[1] = (SimpleDraweeView) findViewById(com.seldato.chatlive.R.id.sample_view2);
        sampleViews[2] = (SimpleDraweeView) findViewById(com.seldato.chatlive.R.id.sample_view3);
        // Only the first two sample slots get the square size from getPhotoSize; the third keeps
        // the size set by its layout.
        int size = getPhotoSize();
        sampleViews[0].getLayoutParams().width = size;
        sampleViews[0].getLayoutParams().height = size;
        sampleViews[1].getLayoutParams().width = size;
        sampleViews[1].getLayoutParams().height = size;
        sampleLayout = findViewById(com.seldato.chatlive.R.id.sample_lin);
        descView = (TextView) findViewById(com.seldato.chatlive.R.id.tv_desc);

        uploadPhotoView.setOnClickListener(this);
        // Pill-shaped upload button with a 22dp corner radius, drawn in code rather than taken
        // from the layout.
        uploadPhotoView.setBackground( ShapeDrawables.createRoundRect(DensityUtils.dp2px(this,22),Color.parseColor("#FF506D")));

        RecyclerView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(1, 1);
        recyclerView.addItemDecoration(itemDecoration);
        // Created last, after every view is found, because applyImmerse, onClick, onActivityResult
        // and onDestroy all use presenter without a null check.
        presenter = new PhotoAlbumPresenter(this);

        Trackers.getInstance().sendTrackData(new TrackHelloalbumShow());
    }

    private void close() {
        finish();
    }

    private int getPhotoSize() {
        // Half the screen width after 32dp and 8dp of spacing are removed, e.g. a 1080px screen at
        // density 3 gives (1080 - 96 - 24) / 2 = 480px per side.
        int size = (int)((DensityUtils.getScreenWidth(this)-DensityUtils.dp2px(this,32)- DensityUtils.dp2px(this,8))/2f);
        return size;
    }

    @Override
    public void applyImmerse() {
        // Shows the loading state through the presenter rather than directly, so the presenter
        // decides when it calls back into showLoading.
        presenter.showLoading();
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        // Tapping anywhere on an item opens the full-size photo; taps on the item's closeView go
        // to the binder below instead.
        adapter.setOnItemClickListener(this::openBigPhoto);
        adapter.addItemBinder(new ItemBinder<HelloPhotoAlbumItemModel.HelloPhotoAlbumItemHolder>(HelloPhotoAlbumItemModel.HelloPhotoAlbumItemHolder.class) {

            @Override
            public void onClick(@NonNull View view, @NonNull HelloPhotoAlbumItemModel.HelloPhotoAlbumItemHolder viewHolder, int position, @NonNull CementModel item) {
                // Only views returned by getClickViews reach this handler, so it fires only for
                // the closeView; the item's album data is passed to the presenter.
                if (item instanceof HelloPhotoAlbumItemModel) {
                    HelloPhotoAlbumItemModel albumItemModel = (HelloPhotoAlbumItemModel) item;
                    handleAlbumItem(albumItemModel.getAlbumItem());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull HelloPhotoAlbumItemModel.HelloPhotoAlbumItemHolder viewHolder) {
                return Arrays.asList(viewHolder.closeView);
            }
        });
        // Three columns per row.
        SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void openBigPhoto(View view, CementViewHolder cementViewHolder, int position, CementModel cementModel) {
        // Other model types are ignored; the photo URL is the only data handed to
        // BigPhotoActivity.
        if (cementModel instanceof HelloPhotoAlbumItemModel){
            Intent intent = new Intent(this, BigPhotoActivity.class);
            HelloPhotoAlbumBean.AlbumItem albumItem = ((HelloPhotoAlbumItemModel)cementModel).getAlbumItem();
            intent.putExtra("url",albumItem.album_url);
            startActivity(intent);
        }

    }

    private void handleAlbumItem(@NonNull HelloPhotoAlbumBean.AlbumItem albumItem) {
        presenter.showAlbumItem(albumItem);
    }

    @Override
    public void onAlbumRemoved(final int type) {
        // Both buttons finish this activity; confirm first opens the message assistant settings
        // with the same type the presenter passed in.
        InkeCommonDialog dialog = DialogHelper.createCommonDialog(this, "提示", "你还没有开通消息助手，无法设置此功能", true, "再看看", "去设置", Color.parseColor("#727E99"), Color.parseColor("#FF506D"), new InkeCommonDialog.ButtonClickListener() {
            @Override
            public void onCancel(InkeCommonDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm(InkeCommonDialog dialog) {
                ActivityNavigator.openMessageAssistantSetting(HelloPhotoAlbumActivity.this,type);
                finish();
            }
        });
        // The null check covers a helper that may return no dialog; touches outside are disabled
        // so the user must choose a button.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void showAlbums(List<HelloPhotoAlbumBean.AlbumItem> albumItems) {
        // Each item is loaded into the sample slot at the same index, using the default Fresco
        // cache.
        for (int i = 0; i < albumItems.size(); i++) {
            FrescoImageLoader.loadImage(sampleViews[i],albumItems.get(i).album_url, ImageRequest.CacheChoice.DEFAULT);
        }
        descView.setText("小提示：照片可以不只是脸部，自己身体满意的部位也\n会吸引他的注意哦");
    }

    @Override
    public void showLoading() {
        // Hides the sample heading, the sample images and the tips, and swaps the description to
        // the encouragement text; showAlbums later replaces that text with the tip.
        sampleDescView.setVisibility(View.GONE);
        sampleLayout.setVisibility(View.GONE);
        descView.setText("照片越多，越容易让Ta喜欢你哦~");
        tipsView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void hideLoading() {
        // The flag is written before the dialog is shown, so the notice appears once per stored
        // preference even if the dialog is never confirmed.
        if (!SharedPrefs.booleanPref("IS_FIRST_HELLO_PHOTO", false).get()) {
            SharedPrefs.booleanPref("IS_FIRST_HELLO_PHOTO", false).set(true);
            DialogHelper.showSubDialogColored(this,"提示",0,"为了帮您吸引到更多异性的注意，相册中需要上传您的本人照片","确认",Color.parseColor("#ff7377"),false,new InkeSubCommonDialog.OnBtnClickListener(){

                @Override
                public void onBtnClick(InkeSubCommonDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes this activity as the callback target, so results come back through
        // onPermissionsGranted and onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    private boolean checkCameraPermission() {
        // Returns false whenever any camera permission is missing and requests only the ones not
        // yet granted; the caller stops and the user has to tap again after granting.
        if (!InkePermission.hasPermissions(PermissionHelper.cameraPermissions)) {
            String[] denyPermissions = PermissionHelper.getNotGrantedPermissions(this, PermissionHelper.cameraPermissions);
            if (denyPermissions != null && denyPermissions.length > 0) {
                InkePermission.requestPermissions(this, "请开启相机权限后，重试", REQUEST_CODE_TAKE, denyPermissions);
            }
            return false;
        }
        return true;
    }

    private boolean checkStoragePermission() {
        // Same pattern as the camera check, for external storage write access only.
        if (!InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String[] denyPermissions = PermissionHelper.getNotGrantedPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            if (denyPermissions != null && denyPermissions.length > 0) {
                InkePermission.requestPermissions(this, "请开启存储权限后，重试", REQUEST_CODE_TAKE, denyPermissions);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // The presenter receives every result, including the gallery pick started with request
        // code 160 in openAlbum.
        presenter.onActivityResult(requestCode,resultCode,returnIntent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.seldato.chatlive.R.id.upload_photo){
            // While the presenter reports that editing is under way, no chooser opens and a limit
            // toast appears instead; the tracking event below is sent in both cases.
            if (!presenter.isEditing()){
                showChooseImageDialog();
            }else {
                Toast toast = Toast.makeText(this, "最多上传10张，把最喜欢的留下吧！", Toast.LENGTH_SHORT);
                toast.setDuration(Toast.LENGTH_SHORT);
                // Offset from the screen bottom that puts the toast 20dp below descView, e.g.
                // height 2000px, descView at y 1500 and 20dp as 60px give 560px.
                toast.setGravity(Gravity.BOTTOM, 0, (int) (DensityUtils.getScreenHeight(this)-descView.getY()+DensityUtils.dp2px(this,20)));
                toast.show();
            }
            Trackers.getInstance().sendTrackData(new TrackHelloalbumClickUpload());
        }
    }

    private void showChooseImageDialog() {
        // A new dialog is built on every tap; the field keeps it so openCamera and openAlbum can
        // dismiss it after acting.
        chooseImageDialog = new ChooseImageDialog(this, photoPath);
        chooseImageDialog.setOnPhotoAlbumClickListener(this::onAlbumClick);
        chooseImageDialog.setOnTakePhotoClickListener(this::onCameraClick);

        chooseImageDialog.show();
    }

    private void onAlbumClick(View view) {
        openAlbum();
    }

    private void onCameraClick(View view) {
        openCamera();
    }

    private void openCamera() {
        // A failed permission check or a blocked auto-accept returns early and leaves the chooser
        // open.
        if (!checkCameraPermission()) {
            return;
        }
        if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
            return;
        }
        // On success the presenter's hideLoading runs before the chooser is dismissed.
        presenter.hideLoading();
        chooseImageDialog.dismiss();
    }

    private void openAlbum() {
        if (!checkStoragePermission()) {
            return;
        }
        // The dialog is dismissed only after the gallery pick has started; the picked image comes
        // back through onActivityResult.
        ImageFileUtils.startGalleryPick(this, 160);
        chooseImageDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's editing state when the screen goes away.
        presenter.finishEditing();
    }

    /**
     * Gives every item the same insets: horizontalSpace on the left and right, and bottomSpace
     * below.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpace, bottomSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(horizontalSpace, 0, horizontalSpace, bottomSpace);
        }
    }
}
