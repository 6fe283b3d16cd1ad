/*
 * Real-time Visit event ugc_tab_feed_new with two public String fields, feedid and time, each
 * starting as an empty string.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_tab_feed_new", md_etype = LogType.Visit, isRealTime = true)
public class TrackUgcTabFeedNew implements Serializable{
    public String feedid = "";
    public String time = "";
}
