/*
 * Adapts java.util.Observer to a typed callback: each Observable update passes its argument, cast
 * to T, to the registered Callback2, and does nothing while no callback is set.
 */
package com.seldato.chatlive.serviceinfo.business;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Observable;
import java.util.Observer;

public class CallbackObserver<T> implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Callback2<T> callback;

    public void setCallback(Callback2<T> callback) {
        this.callback = callback;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (PatchProxy.proxy(new Object[]{o, arg}, this, changeQuickRedirect, false, 12181, new Class[]{Observable.class, Object.class}, Void.class).isSupported) {
            return;
        }
        // The cast to T is unchecked, so a wrong argument type fails only where the callback uses
        // the value.
        if (callback != null)
            callback.onValue((T) arg);
    }

    public interface Callback2<T> {
        void onValue(T value);
    }
}
