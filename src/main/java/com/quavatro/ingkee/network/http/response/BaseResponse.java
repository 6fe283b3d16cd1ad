package com.quavatro.ingkee.network.http.response;

import com.quavatro.ingkee.network.http.param.IParamEntity;

/**
 * What a request worker fills from one reply: the request it answers, the HTTP status, and the
 * outcome that parse(body) reads from the body.
 */
public abstract class BaseResponse {
    /** The reply was not a JSON object. */
    public static final int ERROR_PARSE = -2;

    public IParamEntity param;
    public int httpCode;
    public boolean isSuccess;
    public int errorCode;
    public String errorMessage;

    public abstract void parse(String responseBody);

    /**
     * A reply whose HTTP status is not 2xx: its status is the error and the body is not read.
     */
    public void onHttpError(int code, String message) {
        this.httpCode = code;
        this.isSuccess = false;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
