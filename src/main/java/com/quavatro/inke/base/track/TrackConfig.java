/*
 * Holds tracking settings as static fields shared by the whole process. Timeout and maximum size
 * are volatile, so a write on one thread is visible to readers on others.
 */
package com.quavatro.inke.base.track;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 用来设置track模块配置的。
 */
public class TrackConfig {

    /**
     * 设置burying log日志的过期时间, 默认15秒
     */
    public static volatile long timeoutMillis = TimeUnit.SECONDS.toMillis(15L);

    /**
     * 设置burying log日志最大的数量, 默认5000条
     */
    public static volatile int maxSize = 5000;

    private static final Set<Object> syncObjects =  Collections.synchronizedSet(new LinkedHashSet<>());

    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * Stores the reference as given; getContext returns null until this is called.
     */
    public static void setContext(Context context) {
        TrackConfig.context = context;
    }

}
