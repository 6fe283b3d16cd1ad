/*
 * An empty request parameter type for the resource query; with no fields, only its annotation's
 * builder class and url key shape the request.
 */
package com.seldato.chatlive.chat.call.net.params;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
public class CallChatResParams extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
