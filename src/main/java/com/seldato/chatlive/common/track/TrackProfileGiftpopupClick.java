/*
 * Declares event profile_giftpopup_click as a Click log with isRealTime set, holding one instance
 * field as serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_giftpopup_click", md_etype = LogType.Click, isRealTime = true)
public class TrackProfileGiftpopupClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty-string default keeps this value non-null until a caller sets the gift id.
     */
    public String giftid = "";
}
