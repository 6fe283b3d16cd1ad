package com.seldato.chatlive.userinfo.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.HelloPhotoAlbumBean;
import com.seldato.chatlive.userinfo.model.HelloPhotoAlbumItemModel;
import com.seldato.chatlive.userinfo.model.PhotoAlbumItemModel;
import com.seldato.chatlive.userinfo.presenter.PhotoAlbumView;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.seldato.chatlive.userinfo.view.HelloPhotoAlbumView;
import com.seldato.chatlive.userinfo.view.HelloPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives both album screens: the profile album (HelloPhotoView, up to 9 photos, kept as urls) and the
 * greeting album (HelloPhotoAlbumView, up to 10 items with an audit state). A picked (160) or taken
 * (161) picture is cropped (162) and uploaded, then added to the album.
 */
public class PhotoAlbumPresenter implements PhotoAlbumView {
    /**
     * Request codes that onActivityResult matches against the results the host activity forwards.
     */
    private static final int REQUEST_GALLERY = 160;
    private static final int REQUEST_CAMERA = 161;
    private static final int REQUEST_CROP = 162;
    /**
     * Action codes sent to UserInfoApi.updatePhoto.
     */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_DELETE = 2;

    private final Activity activity;
    private HelloPhotoView photoView;
    private HelloPhotoAlbumView helloView;
    private final SimpleCementAdapter adapter = new SimpleCementAdapter();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Uri photoUri;
    private Uri cropUri;

    public PhotoAlbumPresenter(HelloPhotoView view) {
        // The view must itself be an Activity, since camera and crop are started from it; any
        // other view type throws ClassCastException here.
        this.activity = (Activity) view;
        this.photoView = view;
        view.bindAdapter(adapter);
    }

    public PhotoAlbumPresenter(HelloPhotoAlbumView view) {
        this.activity = (Activity) view;
        this.helloView = view;
        view.bindAdapter(adapter);
    }

    /** True once the album holds as many photos as it may. */
    @Override
    public boolean isEditing() {
        // For example, a greeting album with 10 items gives true, and a profile album with 8 gives
        // false.
        return adapter.getModels().size() >= (helloView != null ? 10 : 9);
    }

    /** Loads the greeting album: own photos into the list, the examples while it is empty. */
    @Override
    public void showLoading() {
        subscriptions.add(UserInfoApi.getHelloPhotoAlbum().observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            // A failed or empty reply leaves the list as it was.
            if (response == null || !response.isSuccess() || response.getEntity() == null || response.getEntity().data == null) {
                return;
            }
            HelloPhotoAlbumBean.HelloPhotoAlbumData data = response.getEntity().data;
            List<CementModel<?>> models = new ArrayList<>();
            if (data.my_albums != null) {
                for (HelloPhotoAlbumBean.AlbumItem item : data.my_albums) {
                    models.add(new HelloPhotoAlbumItemModel(item));
                }
            }
            // Replaces the whole list rather than merging with it.
            adapter.updateDataList(models);
            // Examples are shown only when the user has no own photos and the example list is
            // non-empty.
            if (models.isEmpty() && !CollectionUtils.isEmpty(data.example_albums)) {
                helloView.showAlbums(data.example_albums);
            } else {
                helloView.showLoading();
            }
            // Compared as the string "1"; any other value, null included, goes to onAlbumRemoved
            // with is_real_cert.
            if (!"1".equals(data.im_assistant)) {
                helloView.onAlbumRemoved(data.is_real_cert);
            } else {
                helloView.hideLoading();
            }
        }).subscribe(new DefaultSubscriber<>("PhotoAlbumPresenter load")));
    }

    /** Opens the camera; the picture comes back to onActivityResult. */
    @Override
    public void hideLoading() {
        if (!ImageFileUtils.isExternalStorageMounted()) {
            return;
        }
        // The timestamp gives each shot its own file, so earlier shots are not overwritten.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/photo" + System.currentTimeMillis() + ".jpg");
        photoUri = Uri.fromFile(file);
        // Android N and later need a content uri for the camera app; the file uri is kept only
        // below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(activity, "com.seldato.chatlive.fileprovider", file);
        }
        // The picture comes back as REQUEST_CAMERA and is then cropped from photoUri.
        ImageFileUtils.startCamera(activity, photoUri, REQUEST_CAMERA);
    }

    @Override
    public void finishEditing() {
        // clear() unsubscribes pending requests but leaves the composite usable for later adds,
        // unlike unsubscribe().
        subscriptions.clear();
    }

    /** Deletes a greeting-album item. */
    @Override
    public void showAlbumItem(HelloPhotoAlbumBean.AlbumItem albumItem) {
        subscriptions.add(UserInfoApi.updateHelloPhotoStatus(albumItem.album_status, albumItem.album_url).observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            if (response == null || !response.isSuccess()) {
                ToastUtil.show(response == null ? "删除失败" : response.errorMessage);
                return;
            }
            // Iterates over a copy because removeModel changes the adapter's list during the loop.
            for (CementModel<?> model : new ArrayList<>(adapter.getModels())) {
                // Matched by identity, so only models holding this exact item object are removed;
                // there is no break, so every such model goes.
                if (model instanceof HelloPhotoAlbumItemModel && ((HelloPhotoAlbumItemModel) model).getAlbumItem() == albumItem) {
                    adapter.removeModel(model);
                }
            }
        }).subscribe(new DefaultSubscriber<>("PhotoAlbumPresenter delete")));
    }

    /** Fills the profile album with the photos it was opened with. */
    @Override
    public void showPhotos(String[] photos) {
        List<CementModel<?>> models = new ArrayList<>();
        // A null array gives an empty album.
        if (photos != null) {
            for (String url : photos) {
                models.add(new PhotoAlbumItemModel(url));
            }
        }
        adapter.updateDataList(models);
    }

    /** Deletes a profile-album photo. */
    @Override
    public void showMessage(String url) {
        // The spinner is hidden again on both the reply and the error path.
        photoView.showLoading();
        subscriptions.add(UserInfoApi.updatePhoto(ACTION_DELETE, new String[]{url}).observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            photoView.hideLoading();
            if (response == null || !response.isSuccess()) {
                ToastUtil.show(response == null ? "删除失败" : response.errorMessage);
                return;
            }
            for (CementModel<?> model : new ArrayList<>(adapter.getModels())) {
                // Only the first model with an equal url is removed; later duplicates stay.
                if (model instanceof PhotoAlbumItemModel && url.equals(((PhotoAlbumItemModel) model).getPhotoUrl())) {
                    adapter.removeModel(model);
                    break;
                }
            }
        }).doOnError(e -> {
            photoView.hideLoading();
            ToastUtil.show("删除失败");
        }).subscribe(new DefaultSubscriber<>("PhotoAlbumPresenter delete")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results of any request end here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // One crop file per uid, overwritten by each crop; for uid 12345 it is crop_photo12345.jpg
        // in the external storage root.
        File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo" + LoginManager.getInstance().getUid() + ".jpg");
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (data == null || data.getData() == null) {
                    return;
                }
                // Turns the picked uri into a local path; null means it could not be resolved and
                // the pick is dropped.
                String path = ImageFileUtils.getFilePath(activity, data.getData());
                if (path == null) {
                    return;
                }
                Uri picked = Uri.fromFile(new File(path));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    picked = FileProvider.getUriForFile(activity, "com.seldato.chatlive.fileprovider", new File(path));
                }
                cropUri = Uri.fromFile(cropFile);
                // Crops to a 1:1 aspect and a 480x480 output, written to cropUri.
                ImageFileUtils.startCrop(activity, picked, cropUri, 1, 1, 480, 480, REQUEST_CROP);
                return;
            case REQUEST_CAMERA:
                cropUri = Uri.fromFile(cropFile);
                // Crops the picture saved at photoUri, which hideLoading set before opening the
                // camera.
                ImageFileUtils.startCrop(activity, photoUri, cropUri, 1, 1, 480, 480, REQUEST_CROP);
                return;
            case REQUEST_CROP:
                // cropUri is null if this presenter never started a crop.
                if (cropUri != null) {
                    upload(cropUri.getPath());
                }
                return;
            default:
        }
    }

    private void upload(String path) {
        // Only the profile album has a loading view.
        if (photoView != null) {
            photoView.showLoading();
        }
        // The uploaded image's result is turned into its url before the main-thread step below.
        subscriptions.add(ChatUploader.getInstance().uploadImage(new ContentPayload(path))
                .map(result -> ChatUploader.getInstance().extractUrl(result))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(url -> {
                    if (photoView != null) {
                        photoView.hideLoading();
                    }
                    // An empty url counts as a failed upload.
                    if (url == null || url.isEmpty()) {
                        ToastUtil.show("上传失败");
                    } else if (helloView != null) {
                        addHelloPhoto(url);
                    } else {
                        addPhoto(url);
                    }
                }).doOnError(e -> {
                    if (photoView != null) {
                        photoView.hideLoading();
                    }
                    ToastUtil.show("上传失败");
                }).subscribe(new DefaultSubscriber<>("PhotoAlbumPresenter upload")));
    }

    private void addPhoto(String url) {
        subscriptions.add(UserInfoApi.updatePhoto(ACTION_ADD, new String[]{url}).observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            if (response == null || !response.isSuccess()) {
                ToastUtil.show(response == null ? "上传失败" : response.errorMessage);
                return;
            }
            // Appended only after the server accepted the photo.
            adapter.addModel(new PhotoAlbumItemModel(url));
        }).subscribe(new DefaultSubscriber<>("PhotoAlbumPresenter add")));
    }

    private void addHelloPhoto(String url) {
        subscriptions.add(UserInfoApi.addHelloPhoto(url).observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            if (response == null || !response.isSuccess() || response.getEntity() == null || response.getEntity().data == null) {
                ToastUtil.show(response == null ? "上传失败" : response.errorMessage);
                return;
            }
            // The model is built from the item the server returns, not from the url alone; then
            // the same view call is made as a load that found own photos.
            adapter.addModel(new HelloPhotoAlbumItemModel(response.getEntity().data));
            helloView.showLoading();
        }).subscribe(new DefaultSubscriber<>("PhotoAlbumPresenter add")));
    }
}
