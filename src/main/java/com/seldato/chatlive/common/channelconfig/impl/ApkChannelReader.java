/*
 * Reads the licence ID, ad code and channel code from the name of a META-INF/channel_ entry inside
 * the installed APK, and caches them. The first getter call triggers ensureLoaded. That opens the
 * APK as a ZIP, takes the first matching entry name, splits it into fields and checks that all
 * three are non-empty. Any failure or invalid result falls back to ChannelInfo.DEFAULT. Whichever
 * value is chosen is cached for the life of the reader, so the unpatched path scans the APK at
 * most once.
 */
package com.seldato.chatlive.common.channelconfig.impl;

import android.app.Application;
import android.text.TextUtils;

import com.seldato.chatlive.common.channelconfig.model.ChannelInfo;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelReader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application app;
    /**
     * volatile so the double-checked locking in ensureLoaded publishes a fully built ChannelInfo
     * to other threads.
     */
    private volatile ChannelInfo cachedInfo;

    public ApkChannelReader(Application app) {
        this.app = app;
    }

    /**
     * Each getter loads on first use and then reads the cached value, which the unpatched load
     * path never leaves null.
     */
    public String getLicenceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11738, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ensureLoaded();
        return cachedInfo.getLicenceId();
    }

    public String getChannelCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11739, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ensureLoaded();
        return cachedInfo.getChannelCode();
    }

    public String getAdCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11740, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ensureLoaded();
        return cachedInfo.getAdCode();
    }

    private void ensureLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11741, new Class[0], Void.class).isSupported) {
            return;
        }
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // threads that both saw null from scanning the APK twice.
        if (cachedInfo == null) {
            synchronized (this) {
                if (cachedInfo == null) {
                    cachedInfo = loadChannelInfo();
                }
            }
        }
    }

    private ChannelInfo loadChannelInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11742, new Class[0], ChannelInfo.class);
        if (proxyResult.isSupported) {
            return (ChannelInfo) proxyResult.result;
        }
        // A failed read and an invalid one both return the default, and that default is cached, so
        // a missing channel entry is not retried.
        ChannelInfo defaultInfo = ChannelInfo.DEFAULT;
        ChannelInfo channelInfo;
        try {
            channelInfo = readFromApk();
            if (!isValidInfo(channelInfo)) {
                return defaultInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultInfo;
        }

        try {
            // Logging sits in its own try so a logger failure cannot discard an already validated
            // result.
            IkLogger.debug("从apk中读取到渠道信息 info: %s", channelInfo);
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        return channelInfo;
    }

    private boolean isValidInfo(ChannelInfo channelInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channelInfo}, this, changeQuickRedirect, false, 11743, new Class[]{ChannelInfo.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Null, or an empty licence ID, ad code or channel code, makes the whole record invalid;
        // for example fields A1;;L3 give an empty channel code, so the default is used.
        return channelInfo != null && !TextUtils.isEmpty(channelInfo.getLicenceId()) && !TextUtils.isEmpty(channelInfo.getAdCode()) && !TextUtils.isEmpty(channelInfo.getChannelCode());
    }

    private ChannelInfo readFromApk() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], ChannelInfo.class);
        if (proxyResult.isSupported) {
            return (ChannelInfo) proxyResult.result;
        }
        String apkPath = app.getApplicationInfo().sourceDir;
        IkLogger.debug("从apk: %s", apkPath, new Object[0]);
        String[] results = findChannelEntries(apkPath, new String[]{"META-INF/channel_"});
        // If no entry matched or the ZIP could not be read, results[0] is null and
        // parseChannelInfo returns null.
        return parseChannelInfo(results[0]);
    }

    // entry name: META-INF/channel_<adCode>;<channelCode>;<licenceId>
    private ChannelInfo parseChannelInfo(String line) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{line}, this, changeQuickRedirect, false, 11745, new Class[]{String.class}, ChannelInfo.class);
        if (proxyResult.isSupported) {
            return (ChannelInfo) proxyResult.result;
        }
        if (!TextUtils.isEmpty(line)) {
            // Strips the prefix, so META-INF/channel_A1;C2;L3 becomes A1;C2;L3.
            line = line.substring("META-INF/channel_".length());
        }

        String[] fields = line == null ? new String[0] : line.split(";");
        // Fields past the third are ignored and fewer than three give null; String.split drops
        // trailing empty fields, so A1;C2; yields only two and fails.
        if (fields.length >= 3) {
            String adCode = fields[0];
            String channelCode = fields[1];
            String licenseId = fields[2];
            // The constructor takes its arguments in a different order from the name: A1;C2;L3
            // becomes licence L3, ad code A1, channel code C2.
            return new ChannelInfo(licenseId, adCode, channelCode);
        }
        return null;
    }

    private String[] findChannelEntries(String apkPath, String[] entryNames) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apkPath, entryNames}, this, changeQuickRedirect, false, 11746, new Class[]{String.class, String[].class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        ZipFile zf = null;
        // One slot per prefix, filled with the first entry name in ZIP order that starts with it;
        // unmatched slots stay null.
        String[] results = new String[entryNames.length];

        int validPos = 0;
        try {
            zf = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zf.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry == null) {
                    continue;
                }
                String entryName = entry.getName();
                for (int i = 0; i < entryNames.length; i++) {
                    String target = entryNames[i];
                    if (TextUtils.isEmpty(results[i]) && entryName.startsWith(target)) {
                        results[i] = entryName;
                        validPos++;
                        break;
                    }
                }
                // Stops scanning once every prefix has a match; with the single prefix passed by
                // readFromApk, that is the first matching entry.
                if (validPos == entryNames.length) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on IOException; zf is still null if the ZIP could not be opened.
            closeZip(zf);
        }
        return results;
    }

    private void closeZip(ZipFile zf) {
        if (PatchProxy.proxy(new Object[]{zf}, this, changeQuickRedirect, false, 11747, new Class[]{ZipFile.class}, Void.class).isSupported) {
            return;
        }
        if (zf != null) {
            try {
                zf.close();
            } catch (IOException e) {
                IkLogger.error(e, "关闭ZipFile发生异常");
            }
        }
    }
}
