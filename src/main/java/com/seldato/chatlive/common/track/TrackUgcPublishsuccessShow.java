/*
 * Real-time Visit event ugc_publishsuccess_show; its public publishtype field defaults to an empty
 * string, so it stays non-null unless reassigned.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_publishsuccess_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackUgcPublishsuccessShow implements Serializable{
    public String publishtype = "";
}
