/*
 * Event type for id homepage_float_videomatch_show, with no instance data; unlike the click events
 * above, @Track marks it Visit, with isRealTime true.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_float_videomatch_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackHomepageFloatVideomatchShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
