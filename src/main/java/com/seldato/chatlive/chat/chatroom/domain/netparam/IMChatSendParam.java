/*
 * Request parameters for the CHATRIGHT_MESSAGE_BUZ_SEND URL key, built by ChatURLBuilder, holding
 * sender details, ids and an IMChatContent payload.
 */
package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_SEND", builderClass = ChatURLBuilder.class)
public class IMChatSendParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int user_source;
    public int type;
    public long seq_id;
    public int peer_id;
    public String nick;
    /**
     * content is an IMChatContent object rather than a string, and it is null until the caller
     * assigns it.
     */
    public IMChatContent content;
    public int lab;

    public IMChatSendParam() {
    }
}
