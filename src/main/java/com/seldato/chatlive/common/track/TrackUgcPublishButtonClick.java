/*
 * Real-time Click event ugc_publish_button_click; its public publishtype field defaults to an
 * empty string, so it stays non-null unless reassigned.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_publish_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackUgcPublishButtonClick implements Serializable{
    public String publishtype = "";
}
