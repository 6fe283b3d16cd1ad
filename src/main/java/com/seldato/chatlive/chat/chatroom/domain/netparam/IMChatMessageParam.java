/*
 * Request parameters for the CHATRIGHT_MESSAGE_BUZ_FIRST_SCREEN URL key, built by ChatURLBuilder;
 * it holds the history fields plus from.
 */
package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_FIRST_SCREEN", builderClass = ChatURLBuilder.class)
public class IMChatMessageParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int contact_type;
    public long peer_id;
    /**
     * from and type stay null until set, and the numeric fields default to 0.
     */
    public String from;
    public String type;
    public long msgid;
    public long version_id;

    public IMChatMessageParam() {
    }
}
