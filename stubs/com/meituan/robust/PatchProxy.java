/*
 * Stand-in for the Robust hot-fix library's dispatcher (the library is not served by any registry).
 * When a redirect is installed and supports the method, the result comes from it; otherwise
 * isSupported is false and the caller runs the method's own body.
 */
package com.meituan.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNo, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodNo, isStatic ? null : thiz, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNo, isStatic ? null : thiz, args);
        }
        return result;
    }
}
