/*
 * Runs a rollback: it removes the downloaded patch files and the saved patch config, then for each
 * class listed in PatchManager's current PatchesInfo sets the static ChangeQuickRedirect fields to
 * null. Progress goes to PatchCallBack as log lines and onPatchRollback results, and the outcome
 * is sent through PatchHttpWorker.uploadLog as status 3 or 2. Only when no class fails does it
 * clear PatchManager's current patch and patch info.
 */
package com.meituan.robust;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.track.TrackHotfixApply;

import java.lang.reflect.Field;
import java.util.List;

/**
 * rollback current loaded patches:
 * clears the ChangeQuickRedirect fields of the patched classes
 */

public class RollbackExecutor implements Runnable {
    /**
     * All three are required; run returns without doing anything, not even a callback, if any of
     * them is null.
     */
    private Context mContext;
    private PatchConfig mPatchConfig;
    private PatchCallBack mPatchCallBack;

    public RollbackExecutor(Context context, PatchConfig config, PatchCallBack callback) {
        mContext = context;
        mPatchConfig = config;
        mPatchCallBack = callback;
    }

    @Override
    public void run() {
        if (mContext == null || mPatchCallBack == null || mPatchConfig == null) {
            return;
        }

        try {
            mPatchCallBack.onLogging("start rollback!");
            mPatchCallBack.onRollBackStart();

            //1、delete all downloaded patches
            PatchUtils.deleteAllFiles(PatchConstants.ORIGIN_PATCH_DIR);
            PatchUtils.clearLocalPatchInfo(mContext);
            mPatchCallBack.onLogging("delete all files in: " + PatchConstants.ORIGIN_PATCH_DIR);

            //2、rollback java patch
            PatchesInfo currentPatchInfo = PatchManager.getInstance().getCurrentPatchInfo();
            // With no patch info loaded there is nothing to reset; failure is reported and no
            // tracking event is sent.
            if (null == currentPatchInfo) {
                mPatchCallBack.onLogging("current patch info is null");
                rollbackFailed();
                return;
            }

            List<PatchedClassInfo> patchedInfoList = currentPatchInfo.getPatchedClassesInfo();
            if (patchedInfoList == null || patchedInfoList.isEmpty()) {
                mPatchCallBack.onLogging("no class found to rollback");
                rollbackFailed();
                return;
            }

            boolean isAllSucceed = true;
            // A failure on one class is recorded but does not stop the loop, so the remaining
            // classes are still reset.
            for (PatchedClassInfo classInfo : patchedInfoList) {
                String patchedClassName = classInfo.patchedClassName;
                String patchClassName = classInfo.patchClassName;

                mPatchCallBack.onLogging("patchedClassName: " + patchedClassName);
                mPatchCallBack.onLogging("patchClassName: " + patchClassName);

                try {
                    Class<?> patchedClass = Class.forName(patchedClassName);
                    for (Field field : patchedClass.getDeclaredFields()) {
                        // Fields are matched by canonical type name; a class with no such field
                        // produces no callback and leaves isAllSucceed true.
                        if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                                && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchedClass.getCanonicalName())) {
                            mPatchCallBack.onLogging("find ChangeQuickRedirect: " + patchClassName);

                            try {
                                field.setAccessible(true);

                                // A null receiver works for a static field; for an instance field
                                // set throws and the catch below counts a failure.
                                // onPatchRollback(true) fires once per cleared field, so one run
                                // can report both true and false.
                                field.set(null, null);
                                mPatchCallBack.onLogging("rollback success!");
                                mPatchCallBack.onPatchRollback(true, PatchManager.getInstance().getCurrentPatch());
                            } catch (Throwable t) {
                                isAllSucceed = false;
                                mPatchCallBack.onLogging("changeQuickRedirectField rollback failed!");
                                rollbackFailed();
                            }
                        }
                    }

                } catch (ClassNotFoundException e) {
                    // A listed class that cannot be loaded counts as a failure; other exceptions
                    // reach the outer catch and end the run.
                    isAllSucceed = false;
                    rollbackFailed();
                }
            }

            if (isAllSucceed) {
                // The current patch is read before setCurrentPatch(null) so the status 3 event
                // still carries its url, md5 and version.
                Patch patch = PatchManager.getInstance().getCurrentPatch();
                if (patch != null) {
                    TrackHotfixApply ta = new TrackHotfixApply();
                    ta.app_name = PatchManager.getInstance().getAppName();
                    ta.app_version = PatchManager.getInstance()
                            .getAppVersionName(PatchManager.getInstance().getContext());
                    ta.patch_url = patch.getUrl();
                    ta.patch_md5 = patch.getMd5();
                    ta.patch_version = patch.getVersion();
                    ta.status = "3"; // 3：回滚成功
                    ta.error_msg = "";
                    PatchHttpWorker.uploadLog("hotfix_apply", "quality", ta);
                }

                PatchManager.getInstance().setCurrentPatchInfo(null);
                PatchManager.getInstance().setCurrentPatch(null);

            } else {
                // After any failure the patch stays set in PatchManager and status 2 is sent with
                // an empty error_msg.
                Patch patch = PatchManager.getInstance().getCurrentPatch();
                if (patch != null) {
                    TrackHotfixApply ta = new TrackHotfixApply();
                    ta.app_name = PatchManager.getInstance().getAppName();
                    ta.app_version = PatchManager.getInstance()
                            .getAppVersionName(PatchManager.getInstance().getContext());
                    ta.patch_url = patch.getUrl();
                    ta.patch_md5 = patch.getMd5();
                    ta.patch_version = patch.getVersion();
                    ta.status = "2"; // 2：回滚失败
                    ta.error_msg = "";
                    PatchHttpWorker.uploadLog("hotfix_apply", "quality", ta);
                }
            }

        } catch (Exception e) {
            // Any other exception aborts the rest of the run with one failure callback and no
            // tracking event, and PatchManager's current patch is not cleared.
            rollbackFailed();
        }
    }

    /**
     * Shared failure report; it can run several times in one rollback, once per failing field or
     * class, and passes the patch that is still current in PatchManager.
     */
    private void rollbackFailed() {
        mPatchCallBack.onPatchRollback(false, PatchManager.getInstance().getCurrentPatch());
    }
}
