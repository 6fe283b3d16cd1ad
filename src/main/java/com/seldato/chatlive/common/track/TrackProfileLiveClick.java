/*
 * Declares event profile_live_click as a Click log with isRealTime true; its two String fields
 * form the serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_live_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileLiveClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields start as empty strings rather than null, so neither is null before a caller
     * assigns it.
     */
    public String uid = "";
    public String type = "";
}
