/*
 * Holds a url and key pair that Gson fills from the JSON fields of the same names, with equality
 * defined over both values. Each overridden method first lets a hot patch supply its result and
 * otherwise runs the code that follows.
 */
package com.seldato.chatlive.serviceinfo.business.serverapi;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServerUrlModel implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty string, so JSON without this field leaves it empty; an explicit JSON null
     * still sets it to null, which equals and hashCode tolerate.
     */
    @SerializedName("url")
    public String url = "";

    @SerializedName("key")
    public String key = "";

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12140, new Class[]{Object.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServerUrlModel model = (ServerUrlModel) o;

        // Null-safe comparison: two nulls match, while a null and a non-null do not.
        if (url != null ? !url.equals(model.url) : model.url != null) return false;
        return key != null ? key.equals(model.key) : model.key == null;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12141, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // Hashes only key, which stays consistent with equals because equal models always share a
        // key; models that differ only in url land in the same bucket.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12142, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ServerUrlModel{url='" + this.url + "', key='" + this.key + "'}";
    }
}
