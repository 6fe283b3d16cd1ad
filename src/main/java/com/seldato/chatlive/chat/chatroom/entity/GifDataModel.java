/*
 * Response model holding a list of GIF entries plus offset, has_more and keyword fields. Each
 * entry pairs a thumb and an origin GifData, and each GifData has gif and webp strings and an int
 * width and height.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GifDataModel extends BaseModel {

  public static ChangeQuickRedirect changeQuickRedirect;

  public int offset;
  public boolean has_more;
  public String keyword;
  public List<GifDataBean> data;

  public static class GifDataBean implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GifData thumb;
    public GifData origin;

  }

  public static class GifData implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String gif;
    public String webp;
    public int w;
    public int h;


  }
}
