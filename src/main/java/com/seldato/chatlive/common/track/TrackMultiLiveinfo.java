/*
 * Visit event record for Multi_LiveInfo, flagged real-time; its event id is mixed case, unlike its
 * neighbours, so it must be matched exactly. Its eight String fields for ids, record URLs, gender,
 * page and call_mode all default to empty.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "Multi_LiveInfo", md_etype = LogType.Visit, isRealTime = true)
public class TrackMultiLiveinfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String liveid = "";
    public String targetid = "";
    public String target_record_url = "";
    public String uid = "";
    public String record_url = "";
    public String gender = "";
    public String page = "";
    public String call_mode = "";
}
