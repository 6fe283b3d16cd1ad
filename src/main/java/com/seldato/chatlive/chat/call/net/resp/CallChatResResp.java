/*
 * The reply to the resource query, which HttpResponse parses into three URL strings for the
 * background, waiting and listen resources.
 */
package com.seldato.chatlive.chat.call.net.resp;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class CallChatResResp extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String background_url;
    public String waiting_url;
    public String listen_url;
}
