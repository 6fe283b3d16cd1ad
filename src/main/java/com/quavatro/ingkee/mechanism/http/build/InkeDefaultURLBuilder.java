package com.quavatro.ingkee.mechanism.http.build;

import android.text.TextUtils;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.serviceinfo.component.api.ServerInfoService;
import com.wellara.core.framework.IKFramework2;

/**
 * Builder for the library's own requests: the atom params as common params, and the key looked up
 * in the service-info table.
 */
public class InkeDefaultURLBuilder extends DefaultURLBuilder {

    public InkeDefaultURLBuilder() {
        setAtomParamsMap(AtomManager.getInstance().getAtomModel().toMap());
    }

    @Override
    public String parseUrlInterceptor(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ServerInfoService service = IKFramework2.getInstance().getService(ServerInfoService.class);
        return service.getServerApi(key);
    }
}
