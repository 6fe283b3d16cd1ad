package com.quavatro.ingkee.network.http;

/**
 * When a field marked with UrlBuilder.FieldParam is joined into the request params.
 */
public enum When {
    ALWAYS
}
