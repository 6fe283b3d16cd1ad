/*
 * Mutable holder for the outcome of an upload. The upload client fills it field by field through
 * the setters, and listeners and subscribers read it. Until set, param, message and content are
 * null, success is false and code is 0.
 */
package com.quavatro.ingkee.network.http.result;

/**
 * The outcome of a raw transfer (an upload): the request it answers, status and the reply body.
 */
public class HttpResult {
    /**
     * Typed as Object so any request description can be attached; UploadClient stores its
     * ReqUploadParam here.
     */
    private Object param;
    private boolean success;
    /**
     * The HTTP status code of the reply, set even when the reply is not 2xx.
     */
    private int code;
    private String message;
    private String content;

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
