/*
 * Contract for image loading with two overloads: one takes a SimpleDraweeView and a url, the other
 * an ImageView with priority, source, thumbnail source, width, height and round.
 */
package com.seldato.chatlive.chat.chatroom.domain;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description: 保留imageloader 用于处理不同业务类型的图片加载
 */
public interface ImageLoader {
    void loadImage(final SimpleDraweeView imageview, final String url);

    void loadImage(ImageView iv, String priority, String source, String thumbSource, int width, int height, int round);

}
