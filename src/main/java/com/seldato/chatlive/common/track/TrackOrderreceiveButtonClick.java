/*
 * Field-free Serializable marker whose @Track annotation declares event orderreceive_button_click
 * as a Click log with isRealTime true; the static field stays outside serialization entirely.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "orderreceive_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackOrderreceiveButtonClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
