/*
 * Declares event profile_write_topic_show as a Visit log with isRealTime true, holding one
 * instance field as its serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "profile_write_topic_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackProfileWriteTopicShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to an empty string, so it stays non-null until a caller assigns it.
     */
    public String type = "";
}
