/*
 * Carries an authentication or login failure as a checked exception. Its category (TYPE_AUTH or
 * TYPE_LOGIN), auth type, numeric code and detail text sit in public fields. Both constructors
 * fill these fields through init in the same way.
 */
package com.seldato.chatlive.login.exception;

import com.meituan.robust.ChangeQuickRedirect;

public class AuthException extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;
    //验证参数异常
    public static final int TYPE_AUTH = 1;
    //登录异常
    public static final int TYPE_LOGIN = 2;

    public int errorType;
    public String message;
    public String authType;
    public String detailMessage;
    public int code;

    public AuthException(int errorType, String authType, String message, int code, String detailMessage) {
        super(message);
        init(errorType, authType, message, code, detailMessage);
    }

    public AuthException(Throwable cause, int errorType, String authType, String message, int code, String detailMessage) {
        super(message, cause);
        init(errorType, authType, message, code, detailMessage);
    }

    /**
     * The message stored here is the same one each constructor passes to super, so the public
     * field and getMessage() agree.
     */
    private void init(int errorType, String authType, String message, int code, String detailMessage) {
        this.errorType = errorType;
        this.authType = authType;
        this.message = message;
        this.code = code;
        this.detailMessage = detailMessage;
    }
}
