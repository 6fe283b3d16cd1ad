/*
 * Stand-in for the Robust hot-fix library's "hotfix_apply" tracking record (the library is not served by any registry).
 */
package com.meituan.robust.track;

public class TrackHotfixApply {
    public String app_name;
    public String app_version;
    public String patch_url;
    public String patch_md5;
    public String patch_version;
    /** "2" rollback failed, "3" rollback succeeded (as RollbackExecutor sets it). */
    public String status;
    public String error_msg;
}
