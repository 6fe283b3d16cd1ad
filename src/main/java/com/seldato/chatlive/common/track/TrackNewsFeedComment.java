/*
 * Field-free Serializable marker whose @Track annotation declares event news_feed_comment as a
 * Visit log with isRealTime true; the static field stays outside serialization.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "news_feed_comment", md_etype = LogType.Visit, isRealTime = true)
public class TrackNewsFeedComment implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
