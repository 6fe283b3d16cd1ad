/*
 * Callbacks a photo-album presenter uses to drive its screen: loading state, edit mode, album
 * items, photo URLs, messages and forwarded activity results.
 */
package com.seldato.chatlive.userinfo.presenter;

import android.content.Intent;

import com.seldato.chatlive.userinfo.entity.HelloPhotoAlbumBean;

public interface PhotoAlbumView {
    boolean isEditing();

    void hideLoading();

    void showLoading();

    void finishEditing();

    void showAlbumItem(HelloPhotoAlbumBean.AlbumItem albumItem);

    /**
     * Optional; the default body does nothing.
     */
    default void showPhoto(String url){};

    void showPhotos(String[] photos);

    void showMessage(String message);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
