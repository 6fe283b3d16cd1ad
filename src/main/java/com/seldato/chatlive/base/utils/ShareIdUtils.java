/*
 * Builds share ids from the time since boot plus a counter shared across the process, so two ids
 * made in the same millisecond still differ.
 */
package com.seldato.chatlive.base.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为微信分享生成唯一 ID
 */

public class ShareIdUtils {
    /**
     * The counter starts at a random value below 0x3FFFFFFF, and incrementAndGet gives each
     * concurrent caller a distinct value.
     */
    private static final AtomicInteger counter = new AtomicInteger(new Random().nextInt(0x3FFFFFFF));
    public static ChangeQuickRedirect quickRedirect;

    public ShareIdUtils() {
    }

    public static String generateShareId() {
        PatchProxyResult px = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2746, new Class[0], String.class);
        // For example, elapsedRealtime 532100 ms and counter 17 give
        // "chat-wechat-share-532100-17".
        return px.isSupported ? (String) px.result : "chat-wechat-share-" + SystemClock.elapsedRealtime() + "-" + counter.incrementAndGet();
    }
}
