/*
 * Forwards to ActivityLauncher.start: non-activity contexts get FLAG_ACTIVITY_NEW_TASK, and a
 * missing handler returns false instead of throwing.
 */
package com.quavatro.ingkee.base.utils.mechanism.system;

import android.content.Context;
import android.content.Intent;

import com.quavatro.ingkee.base.utils.mechanism.launcher.ActivityLauncher;

/** Same as {@link ActivityLauncher#start}. */
public class ActivityStarter {
    public static boolean startActivity(Context context, Intent intent) {
        return ActivityLauncher.start(context, intent);
    }
}
