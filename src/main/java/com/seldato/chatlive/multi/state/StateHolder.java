/*
 * Holds shared flags in one lazily created instance, which getInstance returns after a PatchProxy
 * check. The instance is built when the nested holder class first loads. ready is volatile, so a
 * write on one thread is seen by reads on others, while active is a plain public field.
 */
package com.seldato.chatlive.multi.state;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StateHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile boolean ready = false;

    public boolean active = false;

    private StateHolder() {

    }

    public boolean getReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public static final StateHolder getInstance() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4638,
                new Class[0], StateHolder.class);
        if (result.isSupported) {
            return (StateHolder) result.result;
        }
        return InstanceHolder.instance;
    }


    private static class InstanceHolder {

        private static final StateHolder instance = new StateHolder();
    }
}
