/*
 * Empty Serializable type whose @Track annotation declares event novice_video_female_page_show as
 * a Visit log with isRealTime true; static changeQuickRedirect stays outside serialization.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "novice_video_female_page_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackNoviceVideoFemalePageShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
