/*
 * Small URL helpers built on android.net.Uri. isHttpUrl accepts only the exact lowercase schemes
 * http and https. getQueryParam reads one query parameter. Custom-scheme URLs without a query are
 * first rewritten so that their body parses as the query.
 */
package com.quavatro.ingkee.mechanism.url;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String scheme = Uri.parse(url).getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getQueryParam(String url, String key) {
        // "" is returned only for empty input or an exception. A missing key yields null from
        // getQueryParameter.
        String result = "";
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
                return result;
            }
            // make the part after the first "//" of a non-web url parse as a query string
            if (!url.contains("//?") && !isHttpUrl(url)) {
                url = url.replaceFirst("//", "//?");
            }
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
