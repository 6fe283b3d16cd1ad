/*
 * Stand-in for the WeBank face-verify SDK's error (not served by any registry), under the obfuscated
 * name the app's code uses: a() domain, b() code, c() reason, d() description.
 */
package com.webank.facelight.api.b;

public class a_2 {
    private final String domain;
    private final String code;
    private final String reason;
    private final String desc;

    public a_2(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String a() {
        return domain;
    }

    public String b() {
        return code;
    }

    public String c() {
        return reason;
    }

    public String d() {
        return desc;
    }
}
