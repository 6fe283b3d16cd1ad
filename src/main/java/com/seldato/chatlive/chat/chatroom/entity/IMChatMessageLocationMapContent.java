/*
 * Location message payload. Latitude and longitude are kept as strings rather than numbers,
 * alongside an address, a place name and an image link.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessageLocationMapContent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String latitude;
    public String longitude;
    public String address;
    public String name;
    public String img_url;
}
