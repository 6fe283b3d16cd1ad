/*
 * Field-less Visit event record for lover_tab_realperson_show; the @Track annotation alone
 * supplies its id, type and real-time flag, so instances carry no payload.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "lover_tab_realperson_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackLoverTabRealpersonShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
