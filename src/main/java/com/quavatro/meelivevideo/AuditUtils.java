/*
 * Sends one audit record per call to a remote HTTP endpoint without blocking the caller. A lazily
 * created single instance owns a one-thread executor. outerNotifyRequest queues a task that builds
 * a JSON object from its arguments and posts it through HttpUtils.doPostJson. Each public entry
 * first asks PatchProxy whether a redirect handles the call; if its result reports isSupported,
 * that result is used and the normal body is skipped.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static AuditUtils mAuditUtils;

    /**
     * A single worker thread means posts run one at a time, in the order outerNotifyRequest queued
     * them.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Returns the shared instance, creating it on the first call that PatchProxy does not
     * redirect.
     */
    public static AuditUtils getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51, new Class[0], AuditUtils.class);
        if (proxy.isSupported) {
            return (AuditUtils) proxy.result;
        }
        if (mAuditUtils == null) {
            mAuditUtils = new AuditUtils();
        }
        return mAuditUtils;
    }

    private AuditUtils() {
    }

    public void outerNotifyRequest(final String _index, final String _app_name, final String _uid, final int _sdk_opt_type, final String _req_id) {
        // When a redirect handles the call, nothing is queued and no request is sent.
        if (PatchProxy.proxy(new Object[]{_index, _app_name, _uid, new Integer(_sdk_opt_type), _req_id}, this, changeQuickRedirect, false, 52, new Class[]{String.class, String.class, String.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Report the audit result on the background thread
        mThreadPool.execute(() -> {
            // A second redirect check runs inside the task, so even a queued task can be skipped
            // before any JSON is built.
            if (PatchProxy.proxy(new Object[]{_index, _app_name, _uid, new Integer(_sdk_opt_type), _req_id}, null, changeQuickRedirect, true, 53, new Class[]{String.class, String.class, String.class, Integer.class, String.class}, Void.class).isSupported) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // The value passed as _index is sent under the key "liveid".
                jsonObject.put("liveid", _index);
                jsonObject.put("app_name", _app_name);
                jsonObject.put("uid", _uid);
                jsonObject.put("sdk_opt_type", _sdk_opt_type);
                // opt_result is always 1 here; the caller cannot choose another value.
                jsonObject.put("opt_result", 1);
                jsonObject.put("req_id", _req_id);
            } catch (JSONException e) {
                // A JSONException is only printed, and execution falls through, so the post below
                // still sends whatever keys were added before the failure.
                e.printStackTrace();
            }
            try {
                HttpUtils.doPostJson(jsonObject, new URL("http://service.example/api/v1/audit/media_sdk_result"));
            } catch (Exception e) {
                // Any exception from building the URL or posting is logged and swallowed, so the
                // task ends normally and the executor keeps serving later calls.
                SDKToolkit.INKELOGE("dev", "[audit] doPost2 Exception e:" + e.toString());
                e.printStackTrace();
            }
            // The catch does not return, so this line is logged after a failed post too.
            SDKToolkit.INKELOGE("dev", "[audit] outerNotifyRequest ok.");
        });
    }
}
