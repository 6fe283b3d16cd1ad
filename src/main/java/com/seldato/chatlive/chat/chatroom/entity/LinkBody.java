/*
 * MessageBody subtype whose link and content fields are bound by SerializedName to JSON keys of
 * the same names.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class LinkBody extends MessageBody{

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("link")
    public String link;

    @SerializedName("content")
    public String content;

}
