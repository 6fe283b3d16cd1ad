/*
 * Link-status query parameters; only linkid is filled, by CallApi.requestLinkStatus, and
 * ChatURLBuilder resolves the endpoint from the annotation's url key.
 */
package com.seldato.chatlive.chat.call.net.params;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
public class CallLinkStatusParams extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String linkid;
}
