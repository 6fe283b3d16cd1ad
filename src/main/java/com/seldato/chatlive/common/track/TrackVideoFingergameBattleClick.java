/*
 * Real-time click event video_fingergame_battle_click, defined only by its @Track attributes, with
 * no instance fields to fill in before it is used.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(
        md_eid = "video_fingergame_battle_click",
        md_etype = LogType.Click,
        isRealTime = true
)
public class TrackVideoFingergameBattleClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TrackVideoFingergameBattleClick() {
    }
}
