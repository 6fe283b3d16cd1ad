/*
 * Response model whose payload is one HelloPhotoAlbumBean.AlbumItem, so isAuditing applies to it
 * directly.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class HelloPhotoItemBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HelloPhotoAlbumBean.AlbumItem data;
}
