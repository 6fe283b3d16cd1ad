/*
 * The reply to a process report; data carries the content, push_addr and pull_addr strings and a
 * linkid, and the nested class is Serializable like the other payloads.
 */
package com.seldato.chatlive.chat.call.net.resp;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CallRrocessResp extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CallRrocessResponse data;

    public static class CallRrocessResponse implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String push_addr;
        public String pull_addr;
        public String linkid;
    }
}
