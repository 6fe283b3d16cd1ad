/*
 * Serializable event record whose @Track annotation names liveoverpage_otherslive_click as a Click
 * sent in real time; its uid field starts as an empty string rather than null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "liveoverpage_otherslive_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLiveoverpageOthersliveClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String uid = "";
}
