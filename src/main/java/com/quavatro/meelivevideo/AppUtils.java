/*
 * Reads the app's own version name from the package manager and computes lowercase hex MD5 digests
 * of strings. Each method first hands PatchProxy its arguments, its own index and signature, and
 * changeQuickRedirect; when the result is supported, that value is returned and the local body is
 * skipped.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * APP相关Utils
 */

public class AppUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取本地App版本名
     */
    public static String getLocalVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Stays empty if the package lookup throws, so callers get "" when the package cannot be
        // found.
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     *  计算字符串的md5
     */
    public static String md5(String md5) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{md5}, null, changeQuickRedirect, true, 2,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null or empty input yields "" without hashing.
        if(TextUtils.isEmpty(md5))
            return "";
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            byte[] digest = MessageDigest.getInstance("MD5").digest(md5.getBytes());
            String result = "";
            byte[] bytes = digest;
            int length = digest.length;

            for (int i = 0; i < length; ++i) {
                byte b = bytes[i];

                String tmp;
                // Masking with 255 makes a negative byte unsigned, and a zero is prefixed to
                // single digits: byte -1 becomes "ff", byte 10 becomes "a" then "0a", giving 32
                // characters for the 16-byte digest.
                for (tmp = Integer.toHexString(b & 255); tmp.length() == 1; tmp = "0" + tmp) {
                    ;
                }

                result = result + tmp;
            }

            return result;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return "";
        }
    }
}
