/*
 * Response model whose data holds a nested status integer; both the model and its nested type
 * implement ProguardKeep.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class LiveForbidReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        int status;
    }
}
