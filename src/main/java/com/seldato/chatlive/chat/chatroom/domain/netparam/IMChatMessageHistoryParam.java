/*
 * Request parameters for the CHATRIGHT_MESSAGE_BUZ_HISTORY_LIST URL key, built by ChatURLBuilder,
 * with contact_type, peer_id, type, msgid and version_id set by the caller.
 */
package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_HISTORY_LIST", builderClass = ChatURLBuilder.class)
public class IMChatMessageHistoryParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int contact_type;
    public long peer_id;
    /**
     * type is the only reference field, so it stays null until set while the numbers stay 0.
     */
    public String type;
    public long msgid;
    public long version_id;

    public IMChatMessageHistoryParam() {
    }
}
