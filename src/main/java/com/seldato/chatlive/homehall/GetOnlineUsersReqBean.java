/*
 * Response model whose data field holds a nested DataBean with no fields beyond its Robust slot;
 * both classes implement the ProguardKeep marker.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class GetOnlineUsersReqBean extends BaseModel implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
