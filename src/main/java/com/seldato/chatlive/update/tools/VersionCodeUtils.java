/*
 * Turns version strings into integer codes. Every non-digit character is removed, and
 * padVersionDigits scales short digit runs up to four digits. getChannelVersionCode applies this
 * to the client version from the ChannelConfig service. parseVersionCode applies it to any string
 * it is given.
 */
package com.seldato.chatlive.update.tools;

import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.wellara.core.framework.IKFramework2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Pattern;

public class VersionCodeUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static int getChannelVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 12083, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return padVersionDigits(Pattern.compile("[^0-9]")
                .matcher(IKFramework2.getInstance().getService(ChannelConfig.class).getClientVersion())
                .replaceAll("").trim());
    }

    private static int padVersionDigits(String digits) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{digits}, null, patchRedirect, true, 12084, new Class[]{String.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // An input with no digits leaves an empty string, and a digit run beyond int range also
        // fails. Either one makes parseInt throw NumberFormatException.
        int value = Integer.parseInt(digits);
        // Scales the number by how many digits it has: "3.2" becomes 32 and then 3200, and "4.1.0"
        // becomes 410 and then 4100. "5.10.2" gives 5102, and runs of four or more digits are
        // returned unchanged.
        switch (digits.length()) {
            case 1:
                return value * 1000;
            case 2:
                return value * 100;
            case 3:
                return value * 10;
            default:
                return value;
        }
    }

    public static int parseVersionCode(String version) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{version}, null, patchRedirect, true, 12085, new Class[]{String.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return padVersionDigits(Pattern.compile("[^0-9]").matcher(version).replaceAll("").trim());
    }
}
