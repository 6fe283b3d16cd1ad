/*
 * Holds the device IP address as reported by the IP_REFLECT endpoint. The eager singleton fires
 * one GET while the class initializes, and IpAddressCallback writes the returned ip into a static
 * volatile field. getIpAddress reads that field and returns an empty string until a successful
 * reply arrives, or for good if the request fails.
 */
package com.quavatro.ingkee.mechanism.http;

import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public class IpAddressManager {
    private static final IpAddressManager instance = new IpAddressManager();
    /**
     * Static and volatile, so a value written on the callback's thread is visible to readers on
     * other threads.
     */
    private static volatile String ipAddress = "";

    static class IpAddressRespModel extends BaseModel {
        public String ip;

        private IpAddressRespModel() {
        }
    }

    @UrlBuilder.BuilderConfig(url = "IP_REFLECT", builderClass = InkeDefaultURLBuilder.class)
    private static class GetIpParams extends ParamEntity {
    }

    /**
     * Asks IP_REFLECT once; the address stays empty until the reply is in.
     */
    private IpAddressManager() {
        IpAddressCallback callback = new IpAddressCallback();
        callback.manager = this;
        HttpWorker.getInstance(null).get(new GetIpParams(), new HttpResponse<>(IpAddressRespModel.class), callback, (byte) 0)
                .subscribe(new DefaultSubscriber<>("IpAddressManager"));
    }

    public static IpAddressManager getInstance() {
        return instance;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    final void setIpAddress(String ip) {
        ipAddress = ip;
    }

}
