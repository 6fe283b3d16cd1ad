/*
 * Empty Serializable type tagged by @Track as event nextmsg_button_click, a Click log with
 * isRealTime true; static changeQuickRedirect is not part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "nextmsg_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackNextmsgButtonClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
