/*
 * Shows one album item as a cell: its album_url, scaled to 103dp square, loads into the photo
 * view, and the tag view is visible only while isAuditing() returns true. The holder sets the
 * photo width to a third of the screen width less 32dp when it is created, so each bind changes
 * only the image and the tag. getAlbumItem returns the bound item to callers.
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
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.userinfo.entity.HelloPhotoAlbumBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

public class HelloPhotoAlbumItemModel extends CementModel<HelloPhotoAlbumItemModel.HelloPhotoAlbumItemHolder> {

    private HelloPhotoAlbumBean.AlbumItem albumItem;

    public HelloPhotoAlbumItemModel(HelloPhotoAlbumBean.AlbumItem albumItem) {
        this.albumItem = albumItem;
    }

    private static HelloPhotoAlbumItemHolder createHolder(View itemView) {
        return new HelloPhotoAlbumItemHolder(itemView);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HelloPhotoAlbumItemHolder> creator() {
        return HelloPhotoAlbumItemModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_hello_photo_album_item;
    }

    @Override
    public void bindView(@NonNull HelloPhotoAlbumItemHolder holder) {
        super.bindView(holder);
        // The request size is 103dp in pixels on both sides; at density 2 that is 206 by 206.
        String head = ImageUrls.getScaledImageUrl(albumItem.album_url, DensityUtils.dp2px(holder.itemView.getContext(), 103), DensityUtils.dp2px(holder.itemView.getContext(), 103));
        FrescoImageLoader.loadImage(holder.photoView, head, ImageRequest.CacheChoice.DEFAULT);
        // Both branches set visibility, so a reused holder never keeps the tag from an earlier
        // item.
        if(albumItem.isAuditing()){
            holder.tagView.setVisibility(View.VISIBLE);
        }else{
            holder.tagView.setVisibility(View.GONE);
        }
    }

    public static class HelloPhotoAlbumItemHolder extends CementViewHolder {

        private SimpleDraweeView photoView;
        public View closeView;
        public View tagView;
        public int screenWidth;
        public int itemWidth;

        public HelloPhotoAlbumItemHolder(final View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.photo_view);
            closeView = view.findViewById(R.id.close_view);
            tagView = view.findViewById(R.id.img_tag);
            screenWidth = DensityUtils.getScreenWidth(view.getContext());
            // Three photos per row
            itemWidth = (screenWidth - DensityUtils.dp2px(view.getContext(), 32)) / 3;
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();
            // For example, a 1080px screen at density 3 gives (1080 - 96) / 3 = 328px, and integer
            // division drops any remainder.
            lp.width = itemWidth;
            photoView.setLayoutParams(lp);
        }

    }

    public HelloPhotoAlbumBean.AlbumItem getAlbumItem() {
        return albumItem;
    }
}
