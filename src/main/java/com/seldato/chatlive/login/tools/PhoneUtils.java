package com.seldato.chatlive.login.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format check for a mainland mobile number: 11 digits starting with 1 (the "86" country code is
 * added only when the number is sent).
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }
}
