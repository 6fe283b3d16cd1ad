/*
 * Builds the red packet count request. An empty HasRedPacketParam, whose BuilderConfig pairs a URL
 * key with ChatURLBuilder, is sent through the shared HttpWorker with a response shell typed to
 * hasRedPacketEntity.
 */
package com.seldato.chatlive.chat.chatcontact.model;

import com.seldato.chatlive.chat.chatcontact.entity.hasRedPacketEntity;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

public class HasRedPacketApi {

    /**
     * Number of red packets open to the user; data above 0 shows the entry.
     */
    public static Observable<HttpResponse<hasRedPacketEntity>> requestRedPacketCount() {
        // Takes the application context from AppContext, so callers need no Context of their own.
        // The Observable is returned as is, for the caller to subscribe to.
        return HttpWorker.getInstance(AppContext.getAppContext()).get(new HasRedPacketParam(),
                new HttpResponse<>(hasRedPacketEntity.class), null, (byte) 0);
    }

    /**
     * The param declares no fields, so the request carries no parameters of its own beyond what
     * the URL configuration supplies.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_LISTS_NUM", builderClass = ChatURLBuilder.class)
    private static class HasRedPacketParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
