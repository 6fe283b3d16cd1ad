/*
 * Data model that extends BaseModel and whose data field holds a DataBean with two long fields,
 * peer_id and end_msgid, pairing a peer id with a message id.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class getChatIMEndMsgIdReqBean extends BaseModel implements ProguardKeep
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean  implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long peer_id;
        public long end_msgid;
    }
}
