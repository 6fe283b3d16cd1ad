/*
 * Has no instance state; @Track alone declares event photo_choose_click as a Click log with
 * isRealTime set, and static changeQuickRedirect is never serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "photo_choose_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPhotoChooseClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
