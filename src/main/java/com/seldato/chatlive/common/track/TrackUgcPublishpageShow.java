/*
 * Real-time Visit event ugc_publishpage_show; its public publishtype field defaults to an empty
 * string, so it stays non-null unless reassigned.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_publishpage_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackUgcPublishpageShow implements Serializable{
    public String publishtype = "";
}
