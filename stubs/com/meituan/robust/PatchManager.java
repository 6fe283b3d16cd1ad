/*
 * Stand-in for the Robust hot-fix library's patch manager (the library is not served by any registry).
 * Holds the patch that is loaded now and the app's name and version for tracking records.
 */
package com.meituan.robust;

import android.content.Context;
import android.content.pm.PackageManager;

public class PatchManager {
    private static final PatchManager INSTANCE = new PatchManager();

    private Context context;
    private PatchesInfo currentPatchInfo;
    private Patch currentPatch;

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public PatchesInfo getCurrentPatchInfo() {
        return currentPatchInfo;
    }

    public void setCurrentPatchInfo(PatchesInfo currentPatchInfo) {
        this.currentPatchInfo = currentPatchInfo;
    }

    public Patch getCurrentPatch() {
        return currentPatch;
    }

    public void setCurrentPatch(Patch currentPatch) {
        this.currentPatch = currentPatch;
    }

    /** The package name of the app, or "" before init. */
    public String getAppName() {
        return context == null ? "" : context.getPackageName();
    }

    public String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
