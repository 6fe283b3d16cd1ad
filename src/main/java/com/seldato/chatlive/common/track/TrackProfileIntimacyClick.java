/*
 * Carries no instance data: @Track declares event profile_intimacy_click as a Click log with
 * isRealTime true, and its static changeQuickRedirect field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_intimacy_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileIntimacyClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
