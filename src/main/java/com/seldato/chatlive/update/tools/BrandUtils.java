/*
 * Chooses a drawable by device brand. The brand flags are computed once, when the class loads,
 * from Build.BRAND in upper case. pickIconRes returns the special resource only when
 * DeviceInfo.specialIconEnabled is set and one of the six flags matches. getLauncherIcon passes
 * app_launcher for both arguments, so it gets app_launcher either way.
 */
package com.seldato.chatlive.update.tools;

import android.os.Build;

import androidx.annotation.DrawableRes;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.android.DeviceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BrandUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Upper-casing plus contains makes each test case-insensitive and substring-based, so a brand
     * of "honor" becomes "HONOR" and sets isHonor.
     */
    static String brand = Build.BRAND.toUpperCase();
    static boolean isHuawei = brand.contains("HUAWEI");
    static boolean isHonor = brand.contains("HONOR");
    static boolean isOppo = brand.contains("OPPO");
    static boolean isVivo = brand.contains("VIVO");
    static boolean isSamsung = brand.contains("SAMSUNG");
    static boolean isNubia = brand.contains("NUBIA");

    private static boolean isSpecialBrand() {
        return (DeviceInfo.specialIconEnabled &&(isNubia || isHuawei || isHonor || isOppo || isVivo || isSamsung));
    }

    @DrawableRes
    public static int pickIconRes(@DrawableRes int defaultIconRes, @DrawableRes int specialIconRes) {
        // Each method first asks the hot-patch proxy under its own id. If a patch handles the
        // call, the patch's boxed result is returned in place of the code below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultIconRes, specialIconRes}, null, patchRedirect, true, 12069, new Class[]{Integer.class, Integer.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return isSpecialBrand() ? specialIconRes : defaultIconRes;
    }

    @DrawableRes
    public static int getLauncherIcon() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 12070, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return pickIconRes(R.mipmap.app_launcher, R.mipmap.app_launcher);
    }
}
