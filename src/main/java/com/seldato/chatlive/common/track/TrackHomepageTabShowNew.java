/*
 * Visit event homepage_tab_show_new, isRealTime true, carrying four public String fields; each
 * starts as "" so a field the caller never sets stays empty, not null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_tab_show_new",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackHomepageTabShowNew implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String time = "";
    public String tab_key = "";
    public String logid = "";
    public String info = "";
}
