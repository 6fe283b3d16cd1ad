/*
 * Real-time Click event tab_new_click; its single public field, type, starts as an empty string
 * rather than null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tab_new_click", md_etype = LogType.Click, isRealTime = true)
public class TrackTabNewClick implements Serializable{
    public String type = "";
}
