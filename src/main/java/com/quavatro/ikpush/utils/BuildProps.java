/*
 * Identifies the device's ROM by probing vendor system properties, and caches both the individual
 * property values and the final RomInfo for the process. getRomInfo calls detectRomVersion, which
 * asks getSystemProperty for each known property in turn. getSystemProperty first tries reflection
 * on android.os.SystemProperties and falls back to running getprop. The property cache and its
 * lock are shared by all callers.
 */
package com.quavatro.ikpush.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.heytap.msp.push.HeytapPushManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuildProps {

    public static final class RomInfo implements Serializable {
        public final String brand;
        public final String model;
        public final String rom;
        public final String version;
        public final int support_opush;

        private RomInfo(String brand, String model, String rom, String version) {
            this.brand = brand;
            this.model = model;
            this.rom = rom;
            this.version = version;
            // Evaluated once at construction, so the 1/0 flag reflects
            // HeytapPushManager.isSupportPush() at the moment the RomInfo is first built.
            this.support_opush = HeytapPushManager.isSupportPush() ? 1 : 0;
        }
    }

    /**
     * Volatile so a RomInfo published by one thread is fully visible to others; threads racing on
     * the first call may each build one, and the last write is kept.
     */
    private static volatile RomInfo cachedRomInfo;

    public static RomInfo getRomInfo() {
        if (cachedRomInfo != null) {
            return cachedRomInfo;
        }
        String brand = Build.BRAND;
        String model = Build.MODEL;
        Pair<String, String> romVersion = detectRomVersion();
        String rom = romVersion.first;
        String version = romVersion.second;
        cachedRomInfo = new RomInfo(brand, model, rom, version);
        return cachedRomInfo;
    }

    private static Pair<String, String> detectRomVersion() {
        // The LinkedHashMap keeps insertion order, so properties are probed EMUI, MIUI, OPPO,
        // VIVO, and the first non-empty value decides the ROM.
        Map<String, String> romToProperties = PairMaps.toUnmodifiableMap(
                PairMaps.createPair("ro.build.version.emui", "EMUI"),
                PairMaps.createPair("ro.miui.ui.version.name", "MIUI"),
                PairMaps.createPair("ro.build.version.opporom", "OPPO"),
                PairMaps.createPair("ro.vivo.os.version", "VIVO"));
        for (Map.Entry<String, String> romToProperty : romToProperties.entrySet()) {
            String property = romToProperty.getKey();
            String rom = romToProperty.getValue();
            String romVersion = getSystemProperty(property);
            if (!TextUtils.isEmpty(romVersion)) {
                return PairMaps.createPair(rom, romVersion);
            }
        }
        // Reached when no vendor property has a value: for example SDK_INT 29 gives ("ANDROID",
        // "V29").
        return PairMaps.createPair("ANDROID", "V" + Build.VERSION.SDK_INT);
    }

    public static String getSystemProperty(String name) {
        // The lock guards only cache reads and writes, not the lookups, so concurrent misses for
        // one name may both probe and the later put is kept.
        synchronized (propLock) {
            if (propCache.containsKey(name)) {
                return propCache.get(name);
            }
        }
        String prop = getPropertyViaReflection(name);
        if (TextUtils.isEmpty(prop)) {
            prop = getPropertyViaShell(name);
        }
        synchronized (propLock) {
            // Empty or null results are cached too, so a missing property is probed only once per
            // process.
            propCache.put(name, prop);
        }
        return prop;
    }

    private static String getPropertyViaReflection(String name) {
        try {
            // Passing "" as the default makes an absent property come back as "", which sends
            // getSystemProperty to the shell fallback.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, name, "");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    private static String getPropertyViaShell(String name) {
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            // Waits for getprop to exit before reading; only the first output line is returned,
            // and readLine gives null when there is no output.
            p.waitFor();
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(input);
        }
        return "";
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static final Map<String, String> propCache = new HashMap<>();
    private static final Object propLock = new Object();
}
