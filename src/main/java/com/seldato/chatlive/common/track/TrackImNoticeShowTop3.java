/*
 * Carries no fields; its @Track annotation sets event id im_notice_show_top3, type Visit, with
 * isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "im_notice_show_top3", md_etype = LogType.Visit, isRealTime = true)
public class TrackImNoticeShowTop3 implements Serializable {
}
