/*
 * Response model for a page of live-room members, reusing the member type nested in
 * GetLiveRoomExtraDatasReqBean, plus a total count held separately from the list.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class LiveRoomMembersReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> list;
    public int total;
}
