/*
 * Holds one snapshot of the current process's file-descriptor, memory and thread limits and usage
 * as strings, filled by RuntimeDumper and flattened by toString into a single line for the
 * tracking extra field.
 */
package com.seldato.chatlive.base.memory;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ProcInfo implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String maxFds;
    public String curFds;

    /**
     * vmPeak, vmSize and curThreads hold whole /proc status lines with all whitespace removed,
     * such as "VmPeak:12345kB", so toString prints them without adding a label.
     */
    public String vmPeak;
    public String vmSize;
    public String curThreads;
    public String maxThreads;


    @Override
    @NonNull
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], String.class);
        // A field that was never set prints as "null".
        return proxy.isSupported ? (String) proxy.result : " maxFds:" + this.maxFds + " curFds:" + this.curFds + " " + this.vmPeak + " " + this.vmSize + " " + this.curThreads + " maxThreads:" + this.maxThreads;
    }
}
