/*
 * Plain holder for an animated image message: a GIF link, a WebP link, and a width and height,
 * with no logic.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageGifContennt implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String gif_url;
    public String webp_url;
    public int width;
    public int height;
}
