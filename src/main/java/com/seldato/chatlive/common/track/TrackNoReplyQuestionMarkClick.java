/*
 * Field-free Serializable marker whose @Track annotation names event no_reply_question_mark_click
 * as a Click log with isRealTime set; its static field is not serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "no_reply_question_mark_click", md_etype = LogType.Click, isRealTime = true)
public class TrackNoReplyQuestionMarkClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
