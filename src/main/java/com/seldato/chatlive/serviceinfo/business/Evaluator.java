/*
 * Abstract base that turns a field string into an expression of type T, keeping the UrlResolver it
 * was given for subclasses to use.
 */
package com.seldato.chatlive.serviceinfo.business;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class Evaluator<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected UrlResolver resolver;
    public Evaluator (UrlResolver urlResolver) {
        this.resolver = Checks.checkNotNull(urlResolver);
    }

    public T toExpression(@NonNull String filed) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filed}, this, changeQuickRedirect, false, 12182, new Class[]{String.class}, Object.class);
        // Without a patch redirect the base method always throws, so any subclass that is called
        // must override it.
        if (!proxy.isSupported) {
            throw new RuntimeException("You need to implement toExpression on this class.");
        }
        return (T) proxy.result;
    }
}
