/*
 * Parameters for reporting a step on an existing link: linkid and process_type come from the
 * caller of CallApi.requestProcess, which fixes uid at 0 and fills atom from AtomManager.
 */
package com.seldato.chatlive.chat.call.net.params;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
public class CallRrocessParams extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String linkid;
    public int process_type;
    public int uid;
    public String atom;
}
