/*
 * Real-time Click event ugc_tab_feedcilck_new, id spelled as in the class name; its public feedid
 * field defaults to an empty string.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_tab_feedcilck_new", md_etype = LogType.Click, isRealTime = true)
public class TrackUgcTabFeedcilckNew implements Serializable{
    public String feedid = "";
}
