/*
 * Works out the device's brand, model, vendor ROM and ROM version, and caches both the final
 * result and each system property it looks up. getRomInfo builds its result once from Build fields
 * and getRomAndVersion, which probes a fixed set of vendor property keys through
 * getSystemProperty. getSystemProperty first calls the hidden SystemProperties.get by reflection
 * and, if that gives nothing, runs the getprop shell command. Whatever comes back is stored under
 * the key, so later calls for that key skip both reads.
 */
package com.seldato.chatlive.push;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.io.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BuildProps {
    /**
     * Copied into a local before the null check so the check and the return use the same
     * reference; two threads that race here may each build a RomInfo, and the last write stays.
     */
    private static volatile RomInfo cachedRomInfo;

    /**
     * Holds the result for each key, including empty strings and a null from getprop printing
     * nothing, so a key with no value is not read again; every access goes through cacheLock.
     */
    private static final Map<String, String> propsCache = new HashMap<>();
    private static final Object cacheLock = new Object();

    public static RomInfo getRomInfo() {
        RomInfo romInfo = cachedRomInfo;
        if (romInfo != null) {
            return romInfo;
        }
        final String brand = Build.BRAND;
        final String model = Build.MODEL;
        final Pair<String, String> versionInfo = getRomAndVersion();
        final String rom = versionInfo.first;
        final String version = versionInfo.second;
        return cachedRomInfo = new RomInfo(brand, model, rom, version);
    }

    /**
     * Its public fields are what Gson writes when RegisterManager turns this object into the rom
     * JSON parameter.
     */
    public static final class RomInfo implements ProguardKeep {
        private RomInfo(String brand, String model, String rom, String version) {
            this.brand = brand;
            this.model = model;
            this.rom = rom;
            this.version = version;
        }

        public final String brand;
        public final String model;
        public final String rom;
        public final String version;
    }

    //返回值含义：<rom, version>
    private static Pair<String, String> getRomAndVersion() {
        //先判断几个国内手机
        final Map<String, String> sysRootRom = CollectionUtils.mapOf(
                CollectionUtils.pair("ro.build.version.emui", "EMUI"),
                CollectionUtils.pair("ro.miui.ui.version.name", "MIUI"),
                CollectionUtils.pair("ro.build.version.opporom", "OPPO"),
                CollectionUtils.pair("ro.vivo.os.version", "VIVO")
        );
        // The first key with a non-empty value decides the result: its label becomes rom and the
        // raw property value becomes version. If several keys had values, the map's iteration
        // order picks which one.
        for (Map.Entry<String, String> entry : sysRootRom.entrySet()) {
            String key = entry.getKey();
            String romName = entry.getValue();
            String rot = getSystemProperty(key);
            if (!TextUtils.isEmpty(rot)) {
                return CollectionUtils.pair(romName, rot);
            }
        }
        // Fallback when no vendor key has a value, for example a device on API level 33 yields the
        // pair (ANDROID, V33).
        String romName = "ANDROID";
        String romVersion = "V" + Build.VERSION.SDK_INT;
        return CollectionUtils.pair(romName, romVersion);
    }

    public static String getSystemProperty(String key) {
        // The lock is held only to check and to store, not during the read, so two threads can
        // read the same key at once and the later put overwrites the earlier one.
        synchronized (cacheLock) {
            if (propsCache.containsKey(key)) {
                return propsCache.get(key);
            }
        }
        String data = readSystemProperty(key);
        // An empty result covers both an unset key (reflection returns the "" default) and a
        // reflection failure; either case triggers the shell fallback.
        if (TextUtils.isEmpty(data)) {
            data = readGetprop(key);
        }
        synchronized (cacheLock) {
            propsCache.put(key, data);
        }
        return data;
    }

    private static final Pattern digitPattern = Pattern.compile("(\\d+)");

    private static String readSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // Throwable, such as a missing class or method, is printed and turned into "".
            Class<?> sysPropsCls = Class.forName("android.os.SystemProperties");
            Method s2StrMtd = sysPropsCls.getMethod("get", String.class, String.class);
            return (String) s2StrMtd.invoke(null, key, "");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    private static String readGetprop(String key) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            java.lang.Runtime rt = java.lang.Runtime.getRuntime();
            // waitFor blocks until getprop exits; then only the first output line is returned, and
            // readLine gives null if the command printed nothing.
            process = rt.exec("getprop " + key);
            process.waitFor();
            InputStream stdout = process.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(stdout, StandardCharsets.UTF_8), 1024);
            return bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
    }

}
