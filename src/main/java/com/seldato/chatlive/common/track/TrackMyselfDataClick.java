/*
 * Field-less Click event record for myself_data_click; its @Track annotation alone supplies the
 * id, the type and the real-time flag.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "myself_data_click", md_etype = LogType.Click, isRealTime = true)
public class TrackMyselfDataClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
