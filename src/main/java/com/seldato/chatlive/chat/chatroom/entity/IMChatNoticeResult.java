/*
 * Notice list response built on the app's own BaseModel. Its data holds IMChatNoticeBean entries,
 * and each entry carries a title plus a link with a separate link title and link color string.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IMChatNoticeResult extends BaseModel {
     public static ChangeQuickRedirect changeQuickRedirect;

    public List<IMChatNoticeBean> data;

    public static class IMChatNoticeBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;


        //公告LOGO和标题
        public String title;

        //小喇叭公告链接
        public String link;

        public String link_title;

        public String link_color;

    }


}
