/*
 * Response model holding charisma_num as a String, so any numeric use needs parsing by the reader.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 直播间主播魅力等级
 */
public class LiveRoomCharismaGradeReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String charisma_num;
}
