/*
 * Plain serializable holder for a call's pull and push address strings, with a readable toString.
 */
package com.seldato.chatlive.common.conn.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 数据类
 */
public class CallInfoEntity implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pull_addr;
    public String push_addr;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11788, new Class[0], String.class);
        // Unless a Robust patch supplies the string, this builds, for example,
        // CallInfoEntity{pull_addr='a', push_addr='b'}. Null fields print as the text null.
        return proxy.isSupported ? (String) proxy.result : "CallInfoEntity{pull_addr='" + this.pull_addr + "', push_addr='" + this.push_addr + "'}";
    }
}
