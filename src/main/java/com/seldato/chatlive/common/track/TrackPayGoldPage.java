/*
 * Carries no instance data: @Track declares event pay_gold_page as a Visit log with isRealTime
 * true, and static changeQuickRedirect is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "pay_gold_page", md_etype = LogType.Visit, isRealTime = true)
public class TrackPayGoldPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
