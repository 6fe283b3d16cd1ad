/*
 * Empty Serializable type whose @Track annotation names event orderreceive_mini_popup_click as a
 * Click log with isRealTime set; the static field is not part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "orderreceive_mini_popup_click", md_etype = LogType.Click, isRealTime = true)
public class TrackOrderreceiveMiniPopupClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
