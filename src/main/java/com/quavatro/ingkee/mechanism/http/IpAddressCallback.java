/*
 * Receives the IP_REFLECT reply for IpAddressManager. When the reply succeeded and carries a
 * non-empty ip, it stores that ip through the manager's setter; failures are ignored.
 */
package com.quavatro.ingkee.mechanism.http;

import com.quavatro.ingkee.base.utils.text.TextHelper;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public class IpAddressCallback implements HttpCallback<HttpResponse<IpAddressManager.IpAddressRespModel>> {
    /**
     * Assigned by IpAddressManager right after construction; onSuccess dereferences it, so it must
     * be set before any reply can arrive.
     */
    IpAddressManager manager;

    @Override
    public void onSuccess(HttpResponse<IpAddressManager.IpAddressRespModel> httpResponse) {
        if (httpResponse == null || !httpResponse.isSuccess || httpResponse.getResultEntity() == null) {
            return;
        }
        IpAddressManager.IpAddressRespModel model = httpResponse.getResultEntity();
        if (TextHelper.isEmpty(model.ip)) {
            return;
        }
        this.manager.setIpAddress(model.ip);
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
