/*
 * Request body that IMChatContactsApi.fetchContacts fills with version_id and update_time taken
 * unchanged from its arguments; the annotation enables retry and resolves the key through
 * ChatURLBuilder.
 */
package com.seldato.chatlive.chat.chatcontact.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(
        url = "CHATRIGHT_MESSAGE_BUZ_NEW_CONTACT",
        builderClass = ChatURLBuilder.class,
        retry = true
)
public class IMChatContactsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long version_id;
    public long update_time;

        public IMChatContactsParam() {
        }
        }
