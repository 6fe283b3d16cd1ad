/*
 * Hands out view ids for views built in code, starting at 3000 and wrapping from 0x00FFFFFF back
 * to 1. Ids therefore stay within the low 24 bits.
 */
package com.seldato.chatlive.base.view.commontitlebarlib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static AtomicInteger nextId=new AtomicInteger(3000);

    public static int generateId(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2127, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        while (true){
            final int current=nextId.get();
            int next=current+1;
            if(next>0x00FFFFFF){
                next=1;
            }
            // If another thread changed nextId after the read, the swap fails and the loop
            // retries. The old value is returned, so each id is given out once per cycle.
            if(nextId.compareAndSet(current,next)){
                return current;
            }

        }
    }
}
