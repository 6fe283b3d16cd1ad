/*
 * Declares a request parameter type that the UrlBuilder annotation ties to a URL key resolved by
 * ChatURLBuilder. The request adds no fields of its own beyond what ParamEntity supplies.
 */
package com.seldato.chatlive.monitor.bean;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class MonitorApi {
    @UrlBuilder.BuilderConfig(url = "CHATRIGHR_API_USER_ACCOUNT_MONITOR_BIZ_GET", builderClass = ChatURLBuilder.class)
    private static class MonitorRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
