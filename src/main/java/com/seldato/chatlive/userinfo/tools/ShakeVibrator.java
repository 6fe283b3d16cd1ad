/*
 * Vibrates the device for one second in response to a shake, but only when the app is in the
 * foreground, at most once per five seconds, when the login manager does not block vibration, and
 * when the user's SHAKE_SWITCH preference (default true) is on. canShakeNow enforces the
 * five-second gap by storing the time of the last allowed shake in UpdatePreferences.
 */
package com.seldato.chatlive.userinfo.tools;

import android.content.Context;
import android.os.Vibrator;

import com.seldato.chatlive.common.legacy.background.BackgroundManager;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShakeVibrator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void vibrateOnShake(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7792, new Class[]{Context.class}, Void.class).isSupported) {
            boolean inBackground = BackgroundManager.getInstance().isInBackground();
            boolean enableVibrate = SharedPrefs.booleanPref("SHAKE_SWITCH", true).get();
            // Short-circuit order matters: canShakeNow records a new timestamp whenever it returns
            // true. It is skipped while the app is in the background, but it still runs, and uses
            // up the five-second window, when vibration is blocked or switched off.
            if (!inBackground && canShakeNow() && !LoginManager.getInstance().isVibrationBlocked() && enableVibrate) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(1000);
                }
            }

        }
    }

    private static boolean canShakeNow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7793, new Class[0], Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            long now = System.currentTimeMillis();
            // The elapsed time is truncated to whole seconds, so 4999 ms gives 4 and is refused
            // while 5000 ms passes. With no stored value the default 0 makes the first shake
            // always pass.
            int interval = (int) ((now - UpdatePreferences.getInstance().getLong("LAST_SHOCK_TIME", 0L)) / 1000);
            if (interval >= 5) {
                UpdatePreferences.getInstance().putLong("LAST_SHOCK_TIME", now);
                UpdatePreferences.getInstance().apply();
                return true;
            } else {
                return false;
            }
        }
    }
}
