/*
 * Field-less Visit event record for msglist_friend_show; its @Track annotation alone supplies the
 * id, the type and the real-time flag.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "msglist_friend_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackMsglistFriendShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
