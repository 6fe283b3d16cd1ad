/*
 * Request parameters for CHATRIGHT_MESSAGE_BUZ_MSG_READ via ChatURLBuilder, holding send_uid,
 * peer_id and msgid. Unlike the IMChat request classes above, its annotation sets retry = true.
 */
package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_MSG_READ", retry = true, builderClass = ChatURLBuilder.class)
public class MessageReadParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long send_uid;
    public long peer_id;
    public long msgid;

    public MessageReadParam() {
    }
}
