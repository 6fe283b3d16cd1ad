/*
 * Stand-in for the WeBank face-verify SDK's result (not served by any registry), under the obfuscated
 * name the app's code uses: a() success, b() sign, c() live rate, d() similarity, e() user image,
 * f() order number, g() error.
 */
package com.webank.facelight.api.b;

public class b_2 {
    private final boolean success;
    private final String sign;
    private final String liveRate;
    private final String similarity;
    private final String userImageString;
    private final String orderNo;
    private final a_2 error;

    public b_2(boolean success, String sign, String liveRate, String similarity, String userImageString,
            String orderNo, a_2 error) {
        this.success = success;
        this.sign = sign;
        this.liveRate = liveRate;
        this.similarity = similarity;
        this.userImageString = userImageString;
        this.orderNo = orderNo;
        this.error = error;
    }

    public boolean a() {
        return success;
    }

    public String b() {
        return sign;
    }

    public String c() {
        return liveRate;
    }

    public String d() {
        return similarity;
    }

    public String e() {
        return userImageString;
    }

    public String f() {
        return orderNo;
    }

    public a_2 g() {
        return error;
    }
}
