/*
 * Request body that IMChatContactsApi.fetchQuickContacts fills with a single version_id; retry =
 * true in the annotation marks it for retry, and ChatURLBuilder resolves its key.
 */
package com.seldato.chatlive.chat.chatcontact.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(
        url = "CHATRIGHT_MESSAGE_BUZ_SPEED_CONTACT",
        builderClass = ChatURLBuilder.class,
        retry = true
)
public class IMChatQuickContactParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
public long version_id;

        public IMChatQuickContactParam() {
        }
        }
