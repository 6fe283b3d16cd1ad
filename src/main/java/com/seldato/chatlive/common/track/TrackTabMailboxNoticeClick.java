/*
 * Fieldless Serializable event class whose Track annotation names the real-time Click event
 * tab_mailbox_notice_click.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tab_mailbox_notice_click", md_etype = LogType.Click, isRealTime = true)
public class TrackTabMailboxNoticeClick implements Serializable{

}
