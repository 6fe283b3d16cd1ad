/*
 * Field-less request whose annotation alone supplies the endpoint key, ChatURLBuilder and retry =
 * true, so instances differ only by type.
 */
package com.seldato.chatlive.chat.chatcontact.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(
        url = "CHATRIGHT_USERS_FOLLOW_REMOVE",
        builderClass = ChatURLBuilder.class,
        retry = true
)
public class RecentDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RecentDataParam() {
        }
        }
