/*
 * Empty event type for id im_female_inviteicon_show; its annotation sets log type Visit and
 * isRealTime true, and no instance fields exist.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_female_inviteicon_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImFemaleInviteiconShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
