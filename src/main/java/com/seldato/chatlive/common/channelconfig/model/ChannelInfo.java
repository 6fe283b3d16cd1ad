/*
 * Holds the three channel identifiers parsed from the APK, plus the fallback record; nothing
 * changes them after construction.
 */
package com.seldato.chatlive.common.channelconfig.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChannelInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ApkChannelReader returns and caches this record when the APK holds no valid channel entry.
     */
    public static final ChannelInfo DEFAULT = new ChannelInfo("YOUR_LICENCE_ID", "TG78169", "TG78169");

    private String licenceId;
    private String adCode;
    private String channelCode;

    /**
     * The parameter order is licence, ad, channel, unlike the ad;channel;licence order of the APK
     * entry name.
     */
    public ChannelInfo(String licenceId, String adCode, String channelCode) {
        this.licenceId = licenceId;
        this.adCode = adCode;
        this.channelCode = channelCode;
    }

    public String getLicenceId() {
        return licenceId;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11753, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Used by the debug log that reports the parsed channel info.
        return "ChannelInfo{licenceId='" + this.licenceId + "', adCode='" + this.adCode + "', channelCode='" + this.channelCode + "'}";
    }
}
