/*
 * Requests a static map for a location by posting latitude and longitude to the endpoint named in
 * ReqLocationParam's BuilderConfig. It returns the HttpWorker Observable typed with
 * LocationMapBean.
 */
package com.seldato.chatlive.chat.chatroom.model;

import com.seldato.chatlive.chat.chatroom.bean.LocationMapBean;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class LocationMapModel {

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_STATIC_MAP", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqLocationParam extends ParamEntity {

        /**
         * Coordinates stay strings, exactly as the caller passes them; nothing here parses them or
         * checks their range.
         */
        String latitude;

        String longitude;
    }

    //请求位置
    public static Observable<HttpResponse<LocationMapBean>> requestLocationMap(String latitude, String longitude) {
        ReqLocationParam param = new ReqLocationParam();
        param.latitude = latitude;
        param.longitude = longitude;
        // The response object is typed with LocationMapBean, matching the element type of the
        // returned Observable.
        HttpResponse<LocationMapBean> locationResp =
                new HttpResponse<>(LocationMapBean.class);
        return HttpWorker.getInstance(AppContext.getContext())
                .post(param, locationResp, null, (byte) 0);
    }
}
