/*
 * Real-time Quality event live_stream_playerlog with twenty-seven public string fields. Every
 * value, including height, width and bitrate, is a string that starts empty, so a field left
 * unassigned stays empty rather than null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_stream_playerlog", md_etype = LogType.Quality, isRealTime = true)
public class TrackLiveStreamPlayerlog implements Serializable {
    public String live_id = "";
    public String live_uid = "";

    //直播类型
    public String live_type = "";
    /**
     * Held as text, so any numeric formatting falls to the code that fills it.
     */
    public String bitrate = "";
    public String buf_d = "";
    public String buf_t = "";
    public String buf_v_d = "";
    public String buf_v_t = "";
    public String connect = "";
    /**
     * The same field name appears on TrackLiveStreamOpen and TrackLiveStreamPush.
     */
    public String domain = "";
    /**
     * height and width are two separate strings; nothing in this class relates them.
     */
    public String height = "";
    public String width = "";
    public String cip = "";
    public String optimize = "";

    //ip地址
    public String server = "";

    //开始时间
    public String start_time = "";

    //结束时间
    public String end_time = "";

    //视频状态
    public String status = "";
    public String pz_buff = "";
    public String pz_diff = "";

    //视频流类型
    public String stream_type = "";

    //进入直播间入口
    public String enter = "";
    public String action = "";
    public String player_buff = "";
    /**
     * pk_fighting and pk_status also appear, under the same names, on TrackLiveStreamPush.
     */
    public String pk_fighting = "";
    public String pk_status = "";

    //自定义上报数据
    public String custom = "";
}
