/*
 * The reply to a call-out request; data holds the linkid that the process, heartbeat and
 * link-status requests in CallApi take, plus a content string.
 */
package com.seldato.chatlive.chat.call.net.resp;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CallOutResp extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CallOutResponse data;

    public static class CallOutResponse implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String linkid;
        public String content;
    }

}
