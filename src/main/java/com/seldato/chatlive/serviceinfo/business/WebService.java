/*
 * Declares request parameter holders for fetching service-info addresses. Both are bound to
 * ChatURLBuilder through their annotations, and only the first names its entry, SERVICE_INFO.
 */
package com.seldato.chatlive.serviceinfo.business;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class WebService {

    /**
    * 获取服务端地址信息
    * SERVICE_INFO
    */
    @UrlBuilder.BuilderConfig(name = "SERVICE_INFO", builderClass = ChatURLBuilder.class)
    private static class ReqServiceInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Defaults to an empty string rather than null until a caller sets it.
         */
        public String md5 = "";
    }

    /**
     * 获取进BK服务端地址信息
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class)
     private static class ReqServiceInfoFromBkParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String md5 = "";
     }
}
