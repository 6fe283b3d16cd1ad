/*
 * Carries no instance data: @Track declares event pay_member_page_click as a Click log with
 * isRealTime true, and its static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "pay_member_page_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPayMemberPageClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
