package com.seldato.chatlive.chat.chatcontact.model;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class HasRedPacketApi {

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_LISTS_NUM", builderClass = ChatURLBuilder.class)
    private static class HasRedPacketParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
