/*
 * Fieldless class annotated as the real-time Click event tab_video_call_cilck, with the id spelled
 * as in the class name.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tab_video_call_cilck", md_etype = LogType.Click, isRealTime = true)
public class TrackTabVideoCallCilck implements Serializable{

}
