/*
 * Field-free Serializable marker whose @Track annotation declares event photo_check_click as a
 * Click log with isRealTime true; the static field stays outside serialization.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "photo_check_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPhotoCheckClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
