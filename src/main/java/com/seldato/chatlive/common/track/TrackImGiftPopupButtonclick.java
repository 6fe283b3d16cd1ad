/*
 * Click event im_gift_popup_buttonclick with isRealTime true, carrying giftid and giftpage_type;
 * both start as "" so an unassigned one holds an empty string, not null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "im_gift_popup_buttonclick",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackImGiftPopupButtonclick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String giftid = "";
    public String giftpage_type = "";
}
