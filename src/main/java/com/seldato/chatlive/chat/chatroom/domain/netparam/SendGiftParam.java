package com.seldato.chatlive.chat.chatroom.domain.netparam;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Gift request fields, all int and 0 until set. The annotation sets retry = true, as MessageReadParam
 * does.
 */
@UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GIFT_SEND", retry = true, builderClass = ChatURLBuilder.class)
public class SendGiftParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int type;
    public int id;
    public int repeat;
    public int bundle;
    public int gift_id;

    public SendGiftParam() {
    }
}
