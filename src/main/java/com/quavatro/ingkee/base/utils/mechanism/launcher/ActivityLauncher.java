package com.quavatro.ingkee.base.utils.mechanism.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    /**
     * Starts the activity; from a non-activity context the intent gets FLAG_ACTIVITY_NEW_TASK.
     * False when no activity handles the intent.
     */
    public static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
