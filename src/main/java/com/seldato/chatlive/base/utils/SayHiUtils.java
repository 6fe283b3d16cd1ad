/*
 * Helpers for the say-hi feature: a fallback for display names and a per-day count of greetings
 * kept in SharedPrefs.
 */
package com.seldato.chatlive.base.utils;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SayHiUtils {
    public static ChangeQuickRedirect quickRedirect;

    public static String nameOrDefault(String name, int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, new Integer(id)}, null, quickRedirect, true, 2640, new Class[]{String.class, Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An empty name becomes the default nickname string followed by the id, e.g. id 42 gives
        // the default text with "42" appended; any other name is returned with its outer
        // whitespace trimmed.
        if (StringUtils.isEmpty(name)) {
            return AppContext.getString(R.string.default_nick_name) + id;
        }
        return name.trim();
    }


    public static void incrementDailySayHi() {
        if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2642, new Class[0], Void.class).isSupported) {
            // The key ends with PathUtils.getToday(), so each day counts under its own key and a
            // new day starts from the default 0.
            int value = SharedPrefs.intPref("today_sayhi_num" + PathUtils.getToday(), 0).get();
            SharedPrefs.intPref("today_sayhi_num" + PathUtils.getToday(), 0).set(value + 1);
        }
    }
}
