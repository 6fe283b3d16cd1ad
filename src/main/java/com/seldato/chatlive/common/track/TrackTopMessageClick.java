/*
 * Real-time Click event top_message_click; its public type field defaults to an empty string, so
 * it stays non-null unless reassigned.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "top_message_click", md_etype = LogType.Click, isRealTime = true)
public class TrackTopMessageClick implements Serializable{
    public String type = "";
}
