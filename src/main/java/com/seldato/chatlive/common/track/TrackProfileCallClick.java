/*
 * Declares event profile_call_click as a Click log with isRealTime true; four String fields, all
 * starting as empty strings rather than null, make up its whole serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_call_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileCallClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type = "";
    public String uid = "";
    public String enter = "";
    public String token = "";
}
