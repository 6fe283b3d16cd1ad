/*
 * Adapts the default URL builder for this app. It seeds the atom parameters from AtomManager at
 * construction, adds a fixed namespace header to every header map and resolves url keys through
 * ServiceInfoStore.
 */
package com.seldato.chatlive.common.network;

import android.text.TextUtils;

import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;

public class ChatURLBuilder extends DefaultURLBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatURLBuilder() {
        // This runs in the constructor, so the atom parameters are in place before any header map
        // or url is built.
        setAtomParamsMap(AtomManager.getInstance().getAtomModel().toMap());
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11756, new Class[0], LinkedHashMap.class);
        if (result.isSupported) {
            return (LinkedHashMap) result.result;
        }
        LinkedHashMap<String, String> headerMap = super.getHeaderMap();
        headerMap.put("uberctx-_namespace_appkey_", "chatright");
        return headerMap;
    }

    @Override
    public String parseUrlInterceptor(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 11757, new Class[]{String.class}, String.class);
        // A null or empty value gives null without touching ServiceInfoStore; any other value is
        // treated as a key and replaced by what the store holds for it.
        return (String) (result.isSupported ? result.result : !TextUtils.isEmpty(value) ? IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue(value) : null);
    }
}
