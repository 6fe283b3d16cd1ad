/*
 * Shows one photo URL as a cell: bindView loads the URL exactly as given, with no scaling, into
 * the photo view. The holder sets the photo width once at creation to a third of the screen width
 * less 32dp. getPhotoUrl returns the bound URL.
 */
package com.seldato.chatlive.userinfo.model;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

public class PhotoAlbumItemModel extends CementModel<PhotoAlbumItemModel.PhotoAlbumItemHolder> {

    private String photoUrl;

    public PhotoAlbumItemModel(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    private static PhotoAlbumItemHolder createHolder(View itemView) {
        return new PhotoAlbumItemHolder(itemView);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<PhotoAlbumItemHolder> creator() {
        return PhotoAlbumItemModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_photo_album_item;
    }

    @Override
    public void bindView(@NonNull PhotoAlbumItemHolder holder) {
        super.bindView(holder);
        // Uses the default cache choice, the same one the album item model uses.
        FrescoImageLoader.loadImage(holder.photoView, photoUrl, ImageRequest.CacheChoice.DEFAULT);
    }

    public static class PhotoAlbumItemHolder extends CementViewHolder {

        private SimpleDraweeView photoView;
        public View closeView;
        public int screenWidth;
        public int itemWidth;

        public PhotoAlbumItemHolder(final View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.photo_view);
            closeView = view.findViewById(R.id.close_view);
            screenWidth = com.quavatro.ingkee.base.ui.display.DensityUtils.getScreenWidth(view.getContext());
            // Three photos per row
            itemWidth = (screenWidth - com.quavatro.ingkee.base.ui.display.DensityUtils.dp2px(view.getContext(), 32)) / 3;
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();
            // For example, a 720px screen at density 2 gives (720 - 64) / 3 = 218px, and the 2px
            // remainder is dropped.
            lp.width = itemWidth;
            photoView.setLayoutParams(lp);
        }

    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
