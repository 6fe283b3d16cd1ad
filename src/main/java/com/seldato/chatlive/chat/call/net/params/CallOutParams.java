/*
 * Parameters for starting a call: peer_uid names the other user, while CallApi.requestCallOut
 * always sets uid to 0 and atom to the current AtomManager model string.
 */
package com.seldato.chatlive.chat.call.net.params;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
public class CallOutParams extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int peer_uid;
    public int uid;
    public String atom;
}
