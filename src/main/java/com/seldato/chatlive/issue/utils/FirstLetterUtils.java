/*
 * Maps a name to one index key. When the first character is a Latin letter, it is returned
 * uppercased. When it is "1", a fixed label is returned. Anything else, including a null or empty
 * name, gets another fixed label.
 */
package com.seldato.chatlive.issue.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Pattern;

public class FirstLetterUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getFirstLetter(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 3912, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(name)) {
            return "定位";
        }
        // Only the first UTF-16 char is tested, so "beijing" gives "B".
        String first = name.substring(0, 1);
        if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) {
            return first.toUpperCase();
        }
        if ("0".equals(first)) {
            return "定位";
        }
        if ("1".equals(first)) {
            return "热门";
        }
        return "定位";
    }
}
