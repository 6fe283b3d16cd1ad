/*
 * Empty serializable event type tagged by @Track as a real-time Click event
 * "helloalbum_click_upload".
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "helloalbum_click_upload", md_etype = LogType.Click, isRealTime = true)
public class TrackHelloalbumClickUpload implements Serializable {
}
