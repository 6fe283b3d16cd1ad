/*
 * Turns a request's maps into OkHttp bodies in four encodings: the reqBody map as Gson JSON or as
 * URL-encoded form fields, any map as key=value text lines, and the byte[] under "data" as raw
 * octets.
 */
package com.wellara.core.network.http;

import com.google.gson.Gson;
import com.wellara.core.network.model.BaseRequest;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the POST body of a BaseRequest for each BUILD_TYPE.
 */
public class RequestBodyConvert {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType BYTES = MediaType.parse("application/octet-stream");

    public static RequestBody convertForJSON(BaseRequest req) {
        return RequestBody.create(JSON, new Gson().toJson(req.reqBody));
    }

    /**
     * The map as "key=value" lines.
     */
    public static RequestBody mapForBody(Map<String, Object> body) {
        StringBuilder sb = new StringBuilder();
        if (body != null) {
            for (Map.Entry<String, Object> entry : body.entrySet()) {
                // Lines follow the map's iteration order, so a=1 and b=null each end up on their
                // own line, and a null map sends an empty text body.
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
        }
        return RequestBody.create(TEXT, sb.toString());
    }

    public static RequestBody convertForForm(BaseRequest req) {
        FormBody.Builder builder = new FormBody.Builder();
        if (req.reqBody != null) {
            for (Map.Entry<String, Object> entry : req.reqBody.entrySet()) {
                // String.valueOf keeps a null value as the field text "null" instead of dropping
                // the field.
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * The byte[] under "data".
     */
    public static RequestBody convertForByte(Map<String, Object> extInfo) {
        Object data = extInfo == null ? null : extInfo.get("data");
        // A null map, no "data" key or a value that is not a byte[] all send an empty body.
        return RequestBody.create(BYTES, data instanceof byte[] ? (byte[]) data : new byte[0]);
    }
}
