/*
 * Card message body in which each field is bound by @SerializedName to a JSON key of the same
 * name, so renaming a field keeps its key.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class CardBody extends MessageBody {

  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("image")
  public String image;
  @SerializedName("title")
  public String title;
  @SerializedName("content")
  public String content;
  @SerializedName("link")
  public String link;

}
