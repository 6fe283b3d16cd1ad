/*
 * The link-status reply; its payload in data gives the linkid, a content string and an int status
 * whose values are not interpreted here.
 */
package com.seldato.chatlive.chat.call.net.resp;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CallLinkStatusResp extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CallLinkStatusResponse data;

    public static class CallLinkStatusResponse implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String linkid;
        public String content;
        public int status;
    }
}
