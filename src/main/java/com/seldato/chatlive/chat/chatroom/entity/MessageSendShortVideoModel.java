/*
 * Response model listing short-video topic entries. Each Msg carries time, topic id, image, title,
 * link and description strings. Msg.isValid decides whether an entry has every topic field it
 * needs.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class MessageSendShortVideoModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("msgs")
    public List<Msg> msgs;

    public static class Msg implements Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;

        public String time;
        public String topic_id;
        public String img_url;
        public String topic_title;
        public String topic_link;
        public String topic_desc;

        /**
         * When a Robust patch is installed for this method, its result is returned first;
         * otherwise the field checks below decide.
         */
        public boolean isValid(){
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10158, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // All five topic fields must be non-empty, but time is not checked. An entry with an
            // empty time and every other field filled still counts as valid, while a single empty
            // topic_desc makes it invalid.
            if (StringUtils.isEmpty(topic_id) || StringUtils.isEmpty(img_url) || StringUtils.isEmpty(topic_title) || StringUtils.isEmpty(topic_link) || StringUtils.isEmpty(topic_desc)){
                return false;
            }
            return true;
        }
    }
}
