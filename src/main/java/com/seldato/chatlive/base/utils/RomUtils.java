/*
 * Identifies the vendor Android ROM by reading system properties through the getprop command. It
 * checks the MIUI, EMUI, OPPO, VIVO and Smartisan keys in that order, then looks in Build.DISPLAY
 * for Flyme, and falls back to the upper-cased manufacturer. isRom runs this detection on its
 * first call and caches the name in romName. Later calls, including those through isEmui, isMiui,
 * isOppo and isFlyme, only compare strings.
 */
package com.seldato.chatlive.base.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class RomUtils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Holds the detected ROM name; it is null until the first isRom call and, once set, is never
     * recomputed for the life of the process.
     */
    private static String romName;
    /**
     * Holds the last value read during detection: the matched property text, Build.DISPLAY for
     * Flyme, or "unknown".
     */
    private static String propValue;

    public static boolean isEmui() {
        PatchProxyResult px = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2644, new Class[0], Boolean.class);
        if (px.isSupported) {
            return ((Boolean) px.result).booleanValue();
        }
        return isRom("EMUI");
    }

    public static boolean isMiui() {
        PatchProxyResult px = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2645, new Class[0], Boolean.class);
        if (px.isSupported) {
            return ((Boolean) px.result).booleanValue();
        }
        return isRom("MIUI");
    }

    public static boolean isOppo() {
        PatchProxyResult px = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2647, new Class[0], Boolean.class);
        if (px.isSupported) {
            return ((Boolean) px.result).booleanValue();
        }
        return isRom("OPPO");
    }

    public static boolean isFlyme() {
        PatchProxyResult px = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2648, new Class[0], Boolean.class);
        if (px.isSupported) {
            return ((Boolean) px.result).booleanValue();
        }
        return isRom("FLYME");
    }

    public static boolean isRom(String name) {
        PatchProxyResult px = PatchProxy.proxy(new Object[]{name}, null, quickRedirect, true, 2653, new Class[]{String.class}, Boolean.class);
        if (px.isSupported) {
            return ((Boolean) px.result).booleanValue();
        }
        if (romName != null) {
            // The comparison is case-sensitive, so callers must pass upper-case names such as
            // "MIUI".
            return romName.equals(name);
        }
        // Detect the ROM once from system properties and cache it
        propValue = getSystemProperty("ro.miui.ui.version.name");
        // TextUtils.isEmpty counts both a null result (getprop failed or printed nothing) and an
        // empty line (property unset) as absent, so detection moves on to the next key.
        if (!TextUtils.isEmpty(propValue)) {
            romName = "MIUI";
        } else {
            propValue = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(propValue)) {
                romName = "EMUI";
            } else {
                propValue = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(propValue)) {
                    romName = "OPPO";
                } else {
                    propValue = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(propValue)) {
                        romName = "VIVO";
                    } else {
                        propValue = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(propValue)) {
                            romName = "SMARTISAN";
                        } else {
                            propValue = Build.DISPLAY;
                            // Flyme is found by text in the display build id, so a display string
                            // containing "flyme" in any case matches.
                            if (propValue.toUpperCase(Locale.ROOT).contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                propValue = "unknown";
                                // Any other device is named by its manufacturer, so isRom can also
                                // match a manufacturer name written in upper case.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(name);
    }

    public static String getSystemProperty(String propName) {
        PatchProxyResult px = PatchProxy.proxy(new Object[]{propName}, null, quickRedirect, true, 2654, new Class[]{String.class}, String.class);
        if (px.isSupported) {
            return (String) px.result;
        }
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and keeps only the first line of its output as the
            // value.
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8), 1024);
            String readLine = input.readLine();
            input.close();
            return readLine;
        } catch (IOException ex) {
            Log.e("RomUtil", "Unable to read prop " + propName, ex);
            // A null here makes isRom treat the property as unset.
            return null;
        } finally {
            // This closes the reader again if the try block failed before its own close; closing a
            // BufferedReader that is already closed has no effect.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
