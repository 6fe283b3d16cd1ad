/*
 * Real-time Visit event video_fingergame_battle_show; like the battle click event it declares no
 * instance fields, only the event id, log type and real-time flag.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "video_fingergame_battle_show",
        md_etype = LogType.Visit,
        isRealTime = true
)
public class TrackVideoFingergameBattleShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVideoFingergameBattleShow() {
    }
}
