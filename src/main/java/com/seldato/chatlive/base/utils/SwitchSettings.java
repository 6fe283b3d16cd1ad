/*
 * Stores two on/off user switches as boolean shared preferences. Each is read and written under a
 * fixed key with a default of true, so a switch reads as on until it is first set to false. The
 * setters and getters share no state beyond the preference store.
 */
package com.seldato.chatlive.base.utils;

import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SwitchSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setBeeSwitch(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Boolean(enabled)}, null, changeQuickRedirect, true, 2785, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The setter and getter each build the preference with the same key and default, so
        // changing the key in only one of them would split the switch into two preferences.
        SharedPrefs.booleanPref("BEE_SWITCH", true).set(enabled);
    }

    public static boolean isBeeSwitchOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2786, new Class[0], Boolean.class);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : SharedPrefs.booleanPref("BEE_SWITCH", true).get();
    }

    public static void setShakeSwitch(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Boolean(enabled)}, null, changeQuickRedirect, true, 2787, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        SharedPrefs.booleanPref("SHAKE_SWITCH", true).set(enabled);
    }

    public static boolean isShakeSwitchOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2788, new Class[0], Boolean.class);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : SharedPrefs.booleanPref("SHAKE_SWITCH", true).get();
    }
}
