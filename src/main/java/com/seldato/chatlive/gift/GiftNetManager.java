/*
 * Fetches the gift resource list from the server as an RxJava Observable. The caller's version
 * number is sent as a string parameter, and the reply is parsed into a GiftResourceListModel
 * wrapped in ObjectResponser.
 */
package com.seldato.chatlive.gift;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.entity.GiftResourceListModel;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;

public class GiftNetManager {

    public static rx.Observable<ObjectResponser<GiftResourceListModel>> requestGiftResource(int version) {
        ReqGiftResourceParam param = new ReqGiftResourceParam();
        param.version = Integer.toString(version);
        ObjectResponser<GiftResourceListModel> response = new ObjectResponser<>(GiftResourceListModel
                .class);
        return HttpWorker.getInstance(AppContext.getContext())
                .request(param, response, null, (byte) 0);
    }

    /**
     * The annotation ties this parameter type to the CHATRIGHT_GIFT_RESOURCE endpoint key and to
     * ChatURLBuilder, which builds its URL; version is the field sent with the request.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_GIFT_RESOURCE",builderClass = ChatURLBuilder.class)
    public static class ReqGiftResourceParam extends ParamEntity{
        public String version;
    }
}
