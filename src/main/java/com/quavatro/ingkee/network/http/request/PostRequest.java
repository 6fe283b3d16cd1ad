package com.quavatro.ingkee.network.http.request;

import okhttp3.MultipartBody;
import okhttp3.Request;

/** POST of the file as the multipart form part "file". */
public class PostRequest extends HttpRequest {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody())
                .build());
    }
}
