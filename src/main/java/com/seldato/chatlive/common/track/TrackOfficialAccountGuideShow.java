/*
 * Field-free Serializable marker; @Track names event official_account_guide_show as a Visit log
 * with isRealTime true, and the static changeQuickRedirect field is not serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "official_account_guide_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackOfficialAccountGuideShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
