/*
 * Response model for a session check. Its data holds a valid flag and the sid string. The flag is
 * a primitive, so it reads false unless it is set.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SessionCheckEntry extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SessionCheckData data;

    public static class SessionCheckData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean valid;
        public String sid;
    }
}
