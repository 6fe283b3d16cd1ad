/*
 * GET variant of HttpRequest; it sends no body, so any file set on it is ignored.
 */
package com.quavatro.ingkee.network.http.request;

import okhttp3.Request;

/** GET of the URL. */
public class UrlRequest extends HttpRequest {
    public UrlRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.get();
    }
}
