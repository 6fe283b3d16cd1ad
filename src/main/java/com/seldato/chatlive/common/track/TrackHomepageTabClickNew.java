/*
 * Click event homepage_tab_click_new with isRealTime true; unlike most types here it carries seven
 * public String fields, each starting as "" so an unassigned one holds an empty string rather than
 * null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "homepage_tab_click_new",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackHomepageTabClickNew implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String uid = "";
    public String tab_key = "";
    public String logid = "";
    public String status = "";
    public String region = "";
    public String token = "";
    public String distance = "";
}
