/*
 * Assertion helpers whose checks have empty bodies, so a false expression never throws or stops
 * the caller, and checkNotNull returns its argument unchanged, null included.
 */
package com.seldato.chatlive.serviceinfo.business;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 断言工具，当前构建中各项校验为空实现
 */
public class Checks {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkArg(boolean expression) {
    }

    public static void checkArgWithMessage(boolean expression,
                                           String errorMessageTemplate,
                                           Object... errorMessageArgs) {
    }

    public static void checkState(boolean expression) {
    }

    public static <T> T checkNotNull(T object) {
        // When a patch redirect handles this call, its result is returned instead of running the
        // body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 12154, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        checkValid(object != null);
        return object;
    }

    public static void checkValid(boolean expression ) {
    }
}
