/*
 * Request parameters with a single int peer_id, sent to the address that ChatURLBuilder resolves
 * from the annotation's url key.
 */
package com.seldato.chatlive.chat.call.net.params;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
public class CallChatShowParams extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int peer_id;
}
