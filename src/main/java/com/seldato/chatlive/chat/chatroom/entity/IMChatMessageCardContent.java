/*
 * Holds the payload of a card-style chat message, with a layout code in type, optional image size
 * and text and title colors. parse builds an instance from a JSON string through GsonUtils.
 * getContent picks which of two candidate strings to display.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatMessageCardContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picture layout codes; the values 1 and 2 match the codes described on the type field.
     */
    public static final short NO_PIC = 0;
    public static final short FLOAT_LEFT_PIC = 1;// left pic Style
    public static final short FLOAT_TOP_PIC = 2;// up pic style
    public static final short FLOAT_SEND_PIC = 3;
    public static final short CENTER_BIG_CARD_PIC = 4;

    public String title;
    public String img_url;
    public String tip;
    public int type;// 1:左浮动小图样式 2：上大图下字段样式
    public String content;
    public String url;
    public int img_w;
    public int img_h;
    public String text;
    public String text_color;
    public String title_color;

    /**
     * Returns whatever GsonUtils.fromJson produces for this class. When a Robust patch is
     * installed for this method, PatchProxy supplies the result and the Gson step is skipped.
     */
    public static IMChatMessageCardContent parse(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 10152, new Class[]{String.class}, IMChatMessageCardContent.class);
        if (result.isSupported) {
            return (IMChatMessageCardContent) result.result;
        }
        return GsonUtils.fromJson(json, IMChatMessageCardContent.class);
    }

    /**
     * Prefers content, then text. For example, content "" with text "hi" gives "hi", and both null
     * or empty gives "". TextUtils.isEmpty treats null as empty, so the unpatched path never
     * returns null.
     */
    public static String getContent(String content, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, text}, null, changeQuickRedirect, true, 10153, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(content)) {
            return content;
        } else if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "";
    }
}
