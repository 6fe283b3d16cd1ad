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
     * nor "0". When it says no, or for any other URL, z alone decides.
     */
    public static Map<String, String> buildAstHeaders(String str, boolean z) {
        Map<String, String> map;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ServerInfoService serverInfoService = (ServerInfoService) IKFramework2.getInstance().getService(ServerInfoService.class);
        String uid = ((AtomService) IKFramework2.getInstance().getService(AtomService.class)).getUid();
        boolean z2 = (TextUtils.isEmpty(uid) || "0".equals(uid)) ? false : true;
        if (str.contains("serviceinfo/info") && serverInfoService.getSwitcher("ast_switch").value(z2)) {
            map = new HashMap<>();
            map.put("ast", "1");
        } else if (z) {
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
    public static boolean isHttpsUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.toLowerCase().startsWith("https");
        }
        return false;
    }
}
