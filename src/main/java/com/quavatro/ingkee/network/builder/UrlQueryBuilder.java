/*
 * Appends the non-null entries of one or more maps to a URL as a query string, URL-encoding each
 * value.
 */
package com.quavatro.ingkee.network.builder;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlQueryBuilder {

    /**
     * Every call returns a new instance; no state is shared between calls.
     */
    public synchronized static UrlQueryBuilder getInstance() {
        return new UrlQueryBuilder();
    }

    public String buildUrl(String url, Map<String, Object>... params) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty url throws IllegalAccessError with the message URL为空.
            throw new IllegalAccessError("URL为空");
        }

        StringBuffer buffer = new StringBuffer();
        Uri uri = Uri.parse(url);
        Set<String> parames = uri.getQueryParameterNames();
        // Picks the first separator. For a?x=1 it appends &, giving a?x=1&. For a it appends ?,
        // giving a?. A URL that already ends with ? is left as it is.
        if (parames.size() != 0) {
            buffer.append(url + "&");
        } else if (url.charAt((url.length() - 1)) != '?') {
            buffer.append(url + "?");
        } else {
            buffer.append(url);
        }

        if (params != null) {
            for (Map<String, Object> param : params) {
                if (param != null && param.size() > 0) {
                    for (Map.Entry<String, Object> entry : param.entrySet()) {
                        // An entry with a null value is skipped entirely, key included.
                        if (entry.getValue() == null) continue;

                        String key = entry.getKey();
                        String value = entry.getValue().toString();

                        // separate from the previous pair unless a separator is already there
                        char last = buffer.charAt(buffer.length() - 1);
                        // This adds & only between pairs. If nothing is appended, the result ends
                        // with the bare ? or &.
                        if (last != '?' && last != '&') {
                            buffer.append("&");
                        }

                        try {
                            buffer.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return buffer.toString();
    }

}
