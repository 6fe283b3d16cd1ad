/*
 * Event object wrapping a LiveRoomStopReqBean given to its only constructor, so the stop-room
 * request data travels as one Serializable value.
 */
package com.seldato.chatlive.live.event;

import com.seldato.chatlive.base.viewmodel.LiveRoomStopReqBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LiveStopRoomEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LiveRoomStopReqBean stopReqBean;

    public LiveStopRoomEvent(LiveRoomStopReqBean stopReqBean) {
        this.stopReqBean = stopReqBean;
    }
}
