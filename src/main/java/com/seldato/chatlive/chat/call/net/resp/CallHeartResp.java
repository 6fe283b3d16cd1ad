/*
 * The heartbeat reply, with no fields of its own beyond what BaseModel carries.
 */
package com.seldato.chatlive.chat.call.net.resp;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class CallHeartResp extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
}
