package com.seldato.chatlive.webkit.entity;

import java.io.Serializable;

/**
 * The page WebActivity opens; it travels in the intent under its simple class name.
 */
public class WebEntity implements Serializable {
    public String url;
    /** Set by callers whose url already carries its own query; nothing reads it yet. */
    public boolean withQuery;

    public WebEntity() {
    }

    public WebEntity(String url) {
        this.url = url;
    }

    public WebEntity(String url, boolean withQuery) {
        this.url = url;
        this.withQuery = withQuery;
    }
}
