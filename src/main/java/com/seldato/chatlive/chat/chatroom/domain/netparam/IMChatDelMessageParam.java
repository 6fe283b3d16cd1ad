/*
 * Request parameters bound to the CHATRIGHT_USERS_FOLLOW_REMOVE URL key built by ChatURLBuilder,
 * carrying receive_id, send_id and msg_id.
 */
package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", builderClass = ChatURLBuilder.class)
public class IMChatDelMessageParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long receive_id;
    public long send_id;
    public long msg_id;

    /**
     * All three ids stay 0 until the caller assigns them.
     */
    public IMChatDelMessageParam() {
    }
}
