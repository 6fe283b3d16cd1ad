/*
 * Visit event record for man_talent_show, flagged real-time by @Track; its liveid String defaults
 * to empty, so an unset id is sent as text.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "man_talent_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackManTalentShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String liveid = "";
}
