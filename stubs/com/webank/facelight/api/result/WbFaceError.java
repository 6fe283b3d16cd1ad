/*
 * Stand-in for the WeBank face-verify SDK's error (not served by any registry).
 */
package com.webank.facelight.api.result;

/**
 * Holds four strings; the constructor takes desc before reason.
 */
public class WbFaceError {
    private final String domain;
    private final String code;
    private final String reason;
    private final String desc;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getDesc() {
        return desc;
    }
}
