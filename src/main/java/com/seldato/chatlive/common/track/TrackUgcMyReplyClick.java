/*
 * Fieldless Serializable class carrying only its annotation, which marks ugc_my_reply_click as a
 * real-time Click event.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ugc_my_reply_click", md_etype = LogType.Click, isRealTime = true)
public class TrackUgcMyReplyClick implements Serializable{

}
