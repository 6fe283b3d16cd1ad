/*
 * Describes an image message by its url, width and height. A separate localUrl string is kept
 * beside the remote url.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageImageContent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url ;
    public int width;
    public int height;
    public String localUrl;
}
