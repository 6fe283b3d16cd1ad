/*
 * Stand-in for the Robust hot-fix library's tracking uploader (the library is not served by any registry).
 * No report server is configured in this build, so the record goes to the device log.
 */
package com.meituan.robust;

import android.util.Log;

import com.meituan.robust.track.TrackHotfixApply;

public final class PatchHttpWorker {
    private PatchHttpWorker() {
    }

    public static void uploadLog(String event, String type, TrackHotfixApply record) {
        Log.i("Robust", event + "/" + type + ": app=" + record.app_name + " " + record.app_version
                + " patch=" + record.patch_version + " " + record.patch_md5 + " " + record.patch_url
                + " status=" + record.status + " error=" + record.error_msg);
    }
}
