/*
 * Field-less request that IMChatContactsApi.deleteContactList sends with get; only the endpoint
 * key in its annotation, resolved by ChatURLBuilder, defines the call.
 */
package com.seldato.chatlive.chat.chatcontact.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(
        url = "CHATRIGHT_MESSAGE_BUZ_MSG_LIST_DEL",
        builderClass = ChatURLBuilder.class
)
public class IMChatDeleteContactListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMChatDeleteContactListParam() {
        }
        }
