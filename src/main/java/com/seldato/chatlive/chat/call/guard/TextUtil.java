/*
 * Two static string helpers: an equality test that counts null or empty strings as never equal,
 * and a pass-through that returns its argument.
 */
package com.seldato.chatlive.chat.call.guard;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * TextUtil
 * <p>
 * 提供常用的文本处理工具方法
 */
public class TextUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 判断两个字符串是否相等且不为空
     *
     * @param text  文本1
     * @param text2 文本2
     * @return true表示文本相等且不为空
     */
    public static boolean isEqualNonEmpty(String text, String text2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, text2}, null, changeQuickRedirect, true, 9458, new Class[]{String.class, String.class}, Boolean.class);
        // TextUtils.isEmpty is true for null or length 0, so ("a","a") gives true, while ("","")
        // and (null,null) give false and never reach equals.
        return result.isSupported ? (Boolean) result.result : TextUtils.isEmpty(text) ? false : (TextUtils.isEmpty(text2) ? false : text.equals(text2));
    }

    /**
     * 用于直接透传的文本，不对文本进行处理
     *
     * @param passThroughText 需要透传的文本
     * @return 透传后的文本
     */
    public static String passThrough(String passThroughText) {
        // Returns the same reference unchanged, null included; unlike isEqualNonEmpty, it has no
        // PatchProxy hook.
        return passThroughText;
    }

}
