/*
 * Provides one shared, lazily built instance of a BaseSingleton subclass through obtain().
 */
package com.seldato.chatlive.base;

import com.seldato.chatlive.base.utils.BaseSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SingletonStore<T> extends BaseSingleton<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on first use through create(), which uses the raw constructor unless PatchProxy
     * supplies the object; the type parameter is left raw here.
     */
    private static LazyInstance<SingletonStore> sharedInstance = new LazyInstance() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createInstance() {
            return create();
        }

        public SingletonStore create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1806, new Class[0], SingletonStore.class);
            if (result.isSupported) {
                return (SingletonStore) result.result;
            }
            return new SingletonStore();
        }
    };

    /**
     * Every caller gets the same instance, so items queued from anywhere share one store.
     */
    public static SingletonStore obtain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2588, new Class[0], SingletonStore.class);
        if (result.isSupported) {
            return (SingletonStore) result.result;
        }
        return sharedInstance.get();
    }
}
