/*
 * Base handler that keeps the CallComponent it serves in target and drops that reference when
 * clear runs.
 */
package com.seldato.chatlive.multi.factory.call;

import androidx.annotation.NonNull;

/**
 * 业务事件抽象
 */
public class CallHandler<T extends CallComponent> implements CallLifecycle {

    protected T target;

    public CallHandler(@NonNull T component) {
        this.target = component;
    }

    @Override
    public void clear() {
        // After clear, target is null, so subclass code must not touch it once clear has run.
        if (target != null) {
            target = null;
        }
    }
}
