/*
 * Keeps one Object per thread through a static ThreadLocal; get returns null on a thread that
 * never called set.
 */
package com.seldato.chatlive.base;

/**
 * 存储线程变量\上下文参数
 */

public class ContextHolder {

    static final ThreadLocal<Object> threadLocal = new ThreadLocal<>();

    public static Object get() {
        return threadLocal.get();
    }

    public static void set(Object context) {
        threadLocal.set(context);
    }
}
