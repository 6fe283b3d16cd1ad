/*
 * Empty Serializable type whose @Track annotation names event photo_entry_click as a Click log
 * with isRealTime true; its static field is not serialized.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "photo_entry_click", md_etype = LogType.Click, isRealTime = true)
public class TrackPhotoEntryClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
