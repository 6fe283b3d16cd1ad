package com.quavatro.ingkee.mechanism.http;

import android.text.TextUtils;

import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.atomcomponent.api.AtomService;
import com.quavatro.ingkee.serviceinfo.component.api.ServerInfoService;

import java.util.HashMap;
import java.util.Map;

public class UrlHeaderHelper {
    /**
     * Returns a map holding ast=1, or null when no header applies or the URL is empty. For
     * serviceinfo/info URLs the ast_switch switcher decides, keyed on whether uid is neither empty
     * nor "0". When it says no, or for any other URL, forceAst alone decides.
     */
    public static Map<String, String> buildAstHeaders(String url, boolean forceAst) {
        Map<String, String> map;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ServerInfoService serverInfoService = (ServerInfoService) IKFramework2.getInstance().getService(ServerInfoService.class);
        String uid = ((AtomService) IKFramework2.getInstance().getService(AtomService.class)).getUid();
        boolean hasUid = (TextUtils.isEmpty(uid) || "0".equals(uid)) ? false : true;
        if (url.contains("serviceinfo/info") && serverInfoService.getSwitcher("ast_switch").value(hasUid)) {
            map = new HashMap<>();
            map.put("ast", "1");
        } else if (forceAst) {
            map = new HashMap<>();
            map.put("ast", "1");
        } else {
            map = null;
        }
        return map;
    }

    /**
     * Case-insensitive prefix test. Empty or null input gives false.
     */
    public static boolean isHttpsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.toLowerCase().startsWith("https");
        }
        return false;
    }
}
