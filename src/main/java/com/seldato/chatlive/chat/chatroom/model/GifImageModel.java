/*
 * Item model that shows one GIF thumbnail in a Cement list. getLayoutId names layout_gif_item and
 * getHolderFactory wraps views in a GifItemHolder. bindHolder then scales the icon's width to the
 * thumbnail's aspect ratio and loads either the animated WebP or the GIF URL through
 * FrescoImageLoader.
 */
package com.seldato.chatlive.chat.chatroom.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.chat.chatroom.entity.GifDataModel;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import torviNor.utils.DensityUtil;

public class GifImageModel extends CementModel<GifImageModel.GifItemHolder> {

    public static class GifItemHolder extends CementViewHolder {

        private SimpleDraweeView icon;

        GifItemHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.gif_icon);
        }
    }

    private GifDataModel.GifDataBean gifBean;
    /**
     * Target icon height in pixels: 60dp converted once per model, which gives 180 at a density of
     * 3.
     */
    private int iconSize = DensityUtil.dpToPx(AppContext.getAppContext(), 60.0F);

    public GifImageModel(GifDataModel.GifDataBean gifBean) {
        this.gifBean = gifBean;
    }

    private static GifItemHolder createHolder(View itemView) {
        GifItemHolder holder = new GifItemHolder(itemView);
        return holder;
    }

    @Override
    public void bindHolder(@NonNull GifImageModel.GifItemHolder holder) {
        super.bindHolder(holder);
        Log.e("devuser", "w:"+gifBean.thumb.w+"============h:"+gifBean.thumb.h);
        // Only the width is set, scaled so the icon keeps the thumbnail's aspect ratio at a height
        // of iconSize. A 200x100 thumb with iconSize 180 gives 200*180/100 = 360 px. Multiplying
        // before dividing avoids integer truncation of the ratio.
        holder.icon.getLayoutParams().width = gifBean.thumb.w*iconSize/gifBean.thumb.h;
        // WebP is preferred. The GIF URL is used only when webp is empty, and nothing is loaded
        // when both are empty.
        if (TextUtils.isEmpty(getGifBean().thumb.webp)) {
            if (!TextUtils.isEmpty(getGifBean().thumb.gif)) {
                FrescoImageLoader.loadImageAutoPlay(holder.icon, getGifBean().thumb.gif, ImageRequest.CacheChoice.DEFAULT,true);
            }
        } else {
            FrescoImageLoader.loadAnimatedImage(holder.icon, getGifBean().thumb.webp, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gif_item;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory getHolderFactory() {
        return (itemView -> createHolder(itemView));
    }

    public GifDataModel.GifDataBean getGifBean() {
        return gifBean;
    }
}
