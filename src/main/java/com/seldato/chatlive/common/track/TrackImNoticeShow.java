/*
 * Empty serializable class whose @Track annotation names event im_notice_show as a real-time Visit
 * entry.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "im_notice_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackImNoticeShow implements Serializable {
}
