/*
 * Wraps a payload of type T with a due time so it can serve as a java.util.concurrent Delayed
 * element. setDelay stamps the wall-clock start, the due time is start plus delay, and getDelay,
 * getRemainingDelay and compareTo all derive from that sum. Those four methods first return a
 * patched result when the PatchProxy hook reports support.
 */
package com.seldato.chatlive.base.entity;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 延迟类
 */
public class DelayedItem<T> implements Delayed {
    public static ChangeQuickRedirect patchRedirect;

    private String tag;

    private long delay;

    private long startTime;

    private T data;

    /**
     * The delay is in milliseconds from this call, and both fields are set together, so calling it
     * again restarts the wait. Before any call, start and delay are 0, so the item counts as
     * already expired.
     */
    public void setDelay(long delay) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 2020, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        this.delay = delay;
        this.startTime = System.currentTimeMillis();
    }

    public DelayedItem(T data) {
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    /**
     * TimeUnit.convert truncates, so 1500 ms left reads as 1 second; a passed due time gives a
     * negative value, meaning expired.
     */
    @Override
    public long getDelay(@NonNull TimeUnit unit) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{unit}, this, changeQuickRedirect, false, 2021, new Class[]{TimeUnit.class}, Long.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).longValue();
        }
        return unit.convert(getRemainingDelay(), TimeUnit.MILLISECONDS);
    }

    /**
     * Orders by trigger time, earliest first, and equal times compare as 0. The argument must be a
     * DelayedItem, or the unchecked cast throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Delayed o) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2022, new Class[]{Delayed.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        DelayedItem<T> compare = (DelayedItem) o;
        if (getTriggerTime() < compare.getTriggerTime()) {
            return -1;
        }
        if (getTriggerTime() > compare.getTriggerTime()) {
            return 1;
        }
        return 0;
    }

    /**
     * Absolute due time in epoch milliseconds.
     */
    private long getTriggerTime() {
        return (this.startTime + this.delay);
    }

    /**
     * Example: setDelay(3000) at time 10000 gives trigger 13000; read at 11500 this returns 1500,
     * and at 14000 it returns -1000.
     */
    public long getRemainingDelay() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2023, new Class[0], Long.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).longValue();
        }
        return getTriggerTime() - System.currentTimeMillis();
    }

    public String getTag() {
        return this.tag;
    }
}
