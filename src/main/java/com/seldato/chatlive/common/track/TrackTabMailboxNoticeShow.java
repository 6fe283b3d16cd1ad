/*
 * Fieldless Serializable event class whose Track annotation declares tab_mailbox_notice_show as a
 * real-time Visit event.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tab_mailbox_notice_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackTabMailboxNoticeShow implements Serializable{

}
