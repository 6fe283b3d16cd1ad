/*
 * Carries no instance data: @Track declares event nextmsg_button_show as a Visit log with
 * isRealTime set, and the static field is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "nextmsg_button_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackNextmsgButtonShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
