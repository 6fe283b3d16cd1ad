/*
 * Visit event im_gift_popup_show, isRealTime true, with one String field giftpage_type that starts
 * as "" so it is never null unless assigned.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_gift_popup_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackImGiftPopupShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String giftpage_type = "";
}
