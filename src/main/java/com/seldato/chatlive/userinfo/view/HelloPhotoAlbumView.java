/*
 * View contract for the greeting photo album screen. It covers showing and hiding loading,
 * attaching a SimpleCementAdapter, showing album items and handling removal of the item at a
 * position.
 */
package com.seldato.chatlive.userinfo.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.userinfo.entity.HelloPhotoAlbumBean;

import java.util.List;

public interface HelloPhotoAlbumView {
    void showLoading();

    void hideLoading();

    void bindAdapter(SimpleCementAdapter adapter);

    void showAlbums(List<HelloPhotoAlbumBean.AlbumItem> albums);

    void onAlbumRemoved(int position);
}
