/*
 * Heartbeat request parameters: the link id, plus uid and atom, which CallApi.requestHeart sets to
 * 0 and to the current AtomManager model string.
 */
package com.seldato.chatlive.chat.call.net.params;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
public class CallHeartParams extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String linkid;
    public int uid;
    public String atom;
}
