/*
 * Returns device facts straight from the android.os.Build constants, plus the language of the
 * default Locale, with nothing cached or defaulted.
 */
package com.wellara.qa_test.monitor;

import android.os.Build;

import java.util.Locale;

/**
 * 功能：获取设备信息
 */
public class DeviceInfo2 {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemLanguage() {
        // getLanguage gives only the language code, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
