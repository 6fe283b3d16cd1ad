/*
 * Response model holding diamond_income as a String; callers must parse it before doing
 * arithmetic.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 直播间收益
 */
public class LiveRoomMakeMoneyReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String diamond_income;
}
