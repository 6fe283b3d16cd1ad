/*
 * Holds a fixed list of CallLifecycle components and passes each lifecycle call to every component
 * in list order. start calls create, release calls clear, and stop, resume, pause and destroy call
 * the matching methods. getComponent looks a component up by class. Each public method first asks
 * PatchProxy whether a replacement is installed in changeQuickRedirect, and if it is, that result
 * is used instead of the method body.
 */
package com.seldato.chatlive.multi.factory.call;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.ui.widget.proxy.EmptyInterfaceProxy;
import com.quavatro.ingkee.base.utils.collection.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

/**
 * 业务组件管理器
 */
public class CallManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An unmodifiable view of the caller's list, not a copy. List order decides both the call
     * order and which match getComponent finds first.
     */
    private final List<CallLifecycle> components;


    public CallManager(@NonNull List<CallLifecycle> components) {
        this.components = Collections.unmodifiableList(components);
    }

    public <T extends CallLifecycle> T getComponent(Class<? extends T> cls) {
        // When PatchProxy reports isSupported, its result is cast to T and returned without
        // further checks.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 4544, new Class[]{Class.class}, CallLifecycle.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Linear scan that stops at the first match. With A and B both implementing X,
        // getComponent(X.class) returns A if A was registered first.
        for (CallLifecycle component : this.components) {
            if (cls.isInstance(component)) {
                return (T) component;
            }
        }
        // 未注册的接口返回一个代理实例
        if (cls.isInterface()) {
            return (T) EmptyInterfaceProxy.create(cls);
        }
        // A concrete class with no registered instance yields null, so callers asking for a class
        // rather than an interface must handle it.
        return null;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4545, new Class[0], Void.class).isSupported) {
            return;
        }
        // release calls clear on each component, not destroy; destroy is its own pass.
        CollectionUtils.forEach(components, (f) -> {
            f.clear();
        });
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4546, new Class[0], Void.class).isSupported) {
            return;
        }
        // start is mapped to each component's create, in registration order.
        CollectionUtils.forEach(components, (f) -> {
            f.create();
        });
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4547, new Class[0], Void.class).isSupported) {
            return;
        }
        CollectionUtils.forEach(components, (f) -> {
            f.stop();
        });
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4548, new Class[0], Void.class).isSupported) {
            return;
        }
        CollectionUtils.forEach(components, (f) -> {
            f.resume();
        });
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4549, new Class[0], Void.class).isSupported) {
            return;
        }
        CollectionUtils.forEach(components, (f) -> {
            f.pause();
        });
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4550, new Class[0], Void.class).isSupported) {
            return;
        }
        CollectionUtils.forEach(components, (f) -> {
            f.destroy();
        });
    }
}
