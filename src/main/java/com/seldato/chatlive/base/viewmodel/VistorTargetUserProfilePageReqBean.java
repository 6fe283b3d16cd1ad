/*
 * Data model that extends BaseModel and adds one field, data, whose nested DataBean type declares
 * no instance fields of its own.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class VistorTargetUserProfilePageReqBean extends BaseModel implements ProguardKeep
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * data : {}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
