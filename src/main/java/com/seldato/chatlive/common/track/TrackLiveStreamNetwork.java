/*
 * Quality event live_stream_network with six string fields, declared with isRealTime false.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_stream_network", md_etype = LogType.Quality, isRealTime = false)
public class TrackLiveStreamNetwork implements Serializable {
    /**
     * Empty string by default, like every field in this class.
     */
    public String user_id = "";

    //状态
    public String stream_status = "";
    /**
     * Held as plain text with no parsing or checks in this class.
     */
    public String sync_report = "";

    //开始时间
    public String start_time = "";

    //结束时间
    public String end_time = "";

    //自定义上报数据
    public String custom_network = "";
}
