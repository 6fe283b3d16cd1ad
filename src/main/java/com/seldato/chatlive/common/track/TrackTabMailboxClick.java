/*
 * Marker event class with no fields, annotated as the real-time Click event tab_mailbox_click.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tab_mailbox_click", md_etype = LogType.Click, isRealTime = true)
public class TrackTabMailboxClick implements Serializable{

}
