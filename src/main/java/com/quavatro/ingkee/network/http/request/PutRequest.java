package com.quavatro.ingkee.network.http.request;

import okhttp3.Request;

/** PUT of the file's bytes as the body. */
public class PutRequest extends HttpRequest {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.put(fileBody());
    }
}
