/*
 * Request body that IMChatContactsApi.cancelMessageTop fills with peer_id; it mirrors the nested
 * MessageTopDeal param but carries the cancel endpoint key.
 */
package com.seldato.chatlive.chat.chatcontact.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

@UrlBuilder.BuilderConfig(
        url = "CHATRIGHT_IM_MESSAGE_TOP_CANCEL",
        builderClass = ChatURLBuilder.class
)
public class MessageTopCancel extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int peer_id;

        public MessageTopCancel() {
        }
        }
