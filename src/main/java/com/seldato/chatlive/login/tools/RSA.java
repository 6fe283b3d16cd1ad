/*
 * Holds two public key strings as constants; @Keep stops code shrinking from removing or renaming
 * the class, so the constants stay reachable by name.
 */
package com.seldato.chatlive.login.tools;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class RSA {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Embedded \n escapes split the text into lines within the one string.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPGgMS0JDFLaR7HN7e+7fqixeT\nMkd0Z9JN0TRgJ8ii+77/UNl9rwZaiKF5LeBYQRshtPUGa1nOXDRNWJrzPybi4MCs\nbUB2LVyzrjVInHbA4sj48b+4vxge9cTKx3j9WffcSPF2Cv2FhitIo7Kqevi4T2AW\nNcdx50NVVs1PK86N8wIDAQAB";

    // 新增通讯录和手机号接口加密公钥
    public static final String ADD_CONTACT_PHONE_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9PYgFpXrEjdUGo1V1gdBDNahH\nkmuR6Qq5LIacApEasc+mE302lcDI/E4JZTR4msBovLS9cuDFro2Cbt/g8vopb/Fu\nUsUSy+Bn+tlTDHUEASAtnF8Yl+pu8LJKa9wAMxVgKrmxG9bCXCbEd/wNSuSXrTMy\nMZnUK3A0e93ZUJ/2tQIDAQAB";

}
