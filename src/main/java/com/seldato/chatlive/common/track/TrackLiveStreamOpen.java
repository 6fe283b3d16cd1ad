/*
 * Real-time Quality event live_stream_open with eleven public string fields, all empty by default.
 * Numeric measures such as duration_ms and click_to_start_duration_ms are held as strings, not
 * numbers.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_stream_open", md_etype = LogType.Quality, isRealTime = true)
public class TrackLiveStreamOpen implements Serializable {
    /**
     * The identifier fields stay empty strings unless a caller sets them.
     */
    public String live_id = "";
    public String live_uid = "";

    //直播类型
    public String live_type = "";

    //状态
    public String status = "";

    //时长(毫秒)
    public String duration_ms = "";
    public String domain = "";

    //直播ip地址
    public String server = "";

    //入口
    public String enter = "";
    /**
     * Stored as text like the other timing values.
     */
    public String detail_time = "";

    //播放器耗时
    public String click_to_start_duration_ms = "";
    public String open_type = "";
}
