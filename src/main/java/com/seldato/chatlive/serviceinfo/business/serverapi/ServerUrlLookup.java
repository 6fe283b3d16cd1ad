package com.seldato.chatlive.serviceinfo.business.serverapi;

import androidx.annotation.NonNull;

import com.seldato.chatlive.serviceinfo.business.Evaluator;
import com.seldato.chatlive.serviceinfo.business.UrlResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServerUrlLookup extends Evaluator<String>  {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ServerUrlLookup(UrlResolver key) {
        super(key);
    }

    @Override
    public String toExpression(@NonNull String url) {
        // Unless a patch supplies the result, the lookup goes to the resolver. A null result from a
        // patch is returned as is.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 12143, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : resolver.resolve(url);
    }
}
