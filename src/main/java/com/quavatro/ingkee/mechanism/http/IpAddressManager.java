package com.quavatro.ingkee.mechanism.http;

import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.RequestConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * Eager singleton holding the last IP address reported by the IP_REFLECT request. The address
 * starts as an empty string.
 */
public class IpAddressManager {
    private static final IpAddressManager instance = new IpAddressManager();
    /**
     * Static and volatile so that a value set from a callback thread is visible to readers on
     * other threads.
     */
    private static volatile String ipAddress = "";

    static class IpAddressRespModel extends BaseModel {
        public String ip;

        private IpAddressRespModel() {
        }
    }

    @RequestConfig.Api(urlKey = "IP_REFLECT", builder = InkeDefaultURLBuilder.class)
    private static class GetIpParams extends ParamEntity {
    }

    private IpAddressManager() {
    }

    public static IpAddressManager getInstance() {
        return instance;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Package-private, so only classes in this package can change the stored address.
     */
    final void setIpAddress(String str) {
        ipAddress = str;
    }

}
