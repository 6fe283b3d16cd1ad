/*
 * Declares event profile_gift_click as a Click log with isRealTime true, with one instance field
 * as its serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_gift_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileGiftClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty string, so it is never null before a caller assigns it.
     */
    public String giftid = "";
}
