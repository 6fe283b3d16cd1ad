/*
 * Data model that extends BaseModel and whose data field holds a DataBean with one boolean,
 * is_agree, which stays false unless it is set.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class sendAuthorizeStatusReqBean extends BaseModel implements ProguardKeep
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean  implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean is_agree;
    }
}
