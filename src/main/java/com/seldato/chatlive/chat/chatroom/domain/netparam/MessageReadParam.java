package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.a_2;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Request fields for CHATRIGHT_MESSAGE_BUZ_MSG_READ. The annotation also sets c = true, unlike the
 * history and send params.
 */
@a_2.b_2(b = "CHATRIGHT_MESSAGE_BUZ_MSG_READ", c = true, f = ChatURLBuilder.class)
public class MessageReadParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long send_uid;
    public long peer_id;
    public long msgid;

    public MessageReadParam() {
    }
}
