/*
 * Pushes an unread-count badge to the launcher icon through a content-provider call. This happens
 * only on devices whose Build.BRAND is one of three listed values; on any other brand
 * setBadgeNumber does nothing. One shared instance is reachable through getInstance.
 */
package com.seldato.chatlive.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class BadgeManager {
    private static final BadgeManager instance = new BadgeManager();

    public static BadgeManager getInstance() {
        return instance;
    }

    public void setBadgeNumber(Context context, int badgeNumber) {
        String manufacturer = Build.BRAND;

        // Build.BRAND is matched exactly and case-sensitively, so a brand reported as "honor" in
        // lower case falls through with no badge update.
        switch(manufacturer) {
            case "HUAWEI":
            case "Huawei":
            case "HONOR":
                updateHuaweiBadge(context, badgeNumber);
                break;
        }
    }

    private void updateHuaweiBadge(Context context, int number) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.seldato.chatlive");
            bundle.putString("class", "com.seldato.chatlive.launcher.ChatLiveNewSplash");
            bundle.putInt("badgenumber", number);
            // The bundle names the launcher component whose icon carries the badge. Any exception
            // from the provider call, such as a missing provider, is discarded, so callers never
            // see a failure.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {

        }
    }
}
