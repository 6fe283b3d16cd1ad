package com.quavatro.ingkee.business.anchor.guide.data;

import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

public class AnchorGuideApi {
    /**
     * Request parameters for the USER_ANCHOR_GUIDE endpoint, whose URL is built by InkeDefaultURLBuilder.
     */
    @UrlBuilder.BuilderConfig(url = "USER_ANCHOR_GUIDE", builderClass = InkeDefaultURLBuilder.class)
    private static final class RequestConfigParam extends ParamEntity {
        int key;
    }
}
