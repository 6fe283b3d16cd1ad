/*
 * Field-free Serializable marker; @Track declares event pay_gold_page_click as a Click log with
 * isRealTime true, and the static field stays outside serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "pay_gold_page_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPayGoldPageClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
