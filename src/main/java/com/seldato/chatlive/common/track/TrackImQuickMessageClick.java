/*
 * Real-time Click entry im_quick_message_click under @Track, with a single string field.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "im_quick_message_click", md_etype = LogType.Click, isRealTime = true)
public class TrackImQuickMessageClick implements Serializable {
    /**
     * Starts as an empty string, not null.
     */
    public String type="";
}
