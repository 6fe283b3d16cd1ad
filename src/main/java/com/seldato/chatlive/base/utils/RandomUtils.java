/*
 * Hands out one lazily created Random that all callers share, and draws bounded ints from it.
 */
package com.seldato.chatlive.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;

public class RandomUtils {
    private static Random sharedRandom;
    public static ChangeQuickRedirect quickRedirect;

    public static Random getRandom() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2688, new Class[0], Random.class);
        if (proxyResult.isSupported) {
            return (Random) proxyResult.result;
        }
        if (sharedRandom == null) {
            sharedRandom = new Random();
        }
        return sharedRandom;
    }

    public static int randomInt(int min, int max) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(min), new Integer(max)}, null, quickRedirect, true, 2689, new Class[]{Integer.class, Integer.class}, Integer.class);
        // The result lies in [min, max): min 3 and max 7 give nextInt(4) + 3, so 3 to 6; max must
        // be greater than min, or nextInt throws IllegalArgumentException.
        return proxyResult.isSupported ? ((Number) proxyResult.result).intValue() : getRandom().nextInt(max - min) + min;
    }

}
