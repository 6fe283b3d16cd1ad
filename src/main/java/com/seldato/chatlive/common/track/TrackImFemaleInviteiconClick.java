/*
 * Serializable event type carrying no instance data; @Track sets id im_female_inviteicon_click,
 * log type Click and isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_female_inviteicon_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImFemaleInviteiconClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
