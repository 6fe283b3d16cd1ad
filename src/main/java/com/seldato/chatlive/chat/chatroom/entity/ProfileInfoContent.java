/*
 * Holds a user profile card as plain public fields: nickname, portrait and link strings, two
 * integer certification flags, a nested attachment block with title, text, image URLs and
 * attachment beans, and a list of base-info entries that each pair text with a color. It has no
 * behavior; callers read and write the fields directly.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.dynamic.bean.DynamicGraphicContentData;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ProfileInfoContent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String nick;
    public String portrait;
    public String cert_content;
    public String link;
    public int is_real_cert;
    public AttachInfo attach_info;
    public List<BaseInfo> base_info;
    public List<String> user_info;
    public int target_id;

    // 是否实名认证
    public int is_realname;

    public static class AttachInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String title;
        public String content;
        public String[] imgs;
        public List<DynamicGraphicContentData.AttachmentBean> attach;
    }

    public static class BaseInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String color;
    }

}
