/*
 * Hands out view ids. On API 17 and above it defers to View.generateViewId. Below that, a
 * compare-and-set loop on a static counter returns the current value and advances it. Values stay
 * within 1 to 16777215: after 16777215 is returned, the counter goes back to 1.
 */
package com.seldato.chatlive.gift.view;

import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Title: ViewIdGenerator</p>
 * <p>Description: 生成view的id</p>
 */
public class ViewIdGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 1 so the first id is never 0.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateId() {
        int newValue;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5452, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int result;
            do {
                result = nextId.get();
                newValue = result + 1;
                if (newValue > 16777215) {
                    newValue = 1;
                }
            } while (!nextId.compareAndSet(result, newValue));
            return result;
        }
        return View.generateViewId();
    }
}
