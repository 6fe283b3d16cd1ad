/*
 * Has no instance state; its @Track annotation declares event pay_gold_page_imguide as a Visit log
 * with isRealTime set, and the static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "pay_gold_page_imguide", md_etype = LogType.Visit, isRealTime = true)
public class TrackPayGoldPageImguide implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
