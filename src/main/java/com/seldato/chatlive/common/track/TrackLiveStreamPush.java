/*
 * Real-time Quality event live_stream_push with twenty public string fields, each empty by
 * default. Resolution is a single string here, whereas TrackLiveStreamPlayerlog keeps separate
 * width and height fields.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "live_stream_push", md_etype = LogType.Quality, isRealTime = true)
public class TrackLiveStreamPush implements Serializable {

    //直播间ID
    public String live_id = "";
    /**
     * timestamp is a string like every other field here.
     */
    public String timestamp = "";

    //码率
    public String bitrate = "";
    public String encoder = "";
    public String connect = "";

    //流类型
    public String stream_type = "";
    public String server_ip = "";
    public String domain = "";

    //分辨率
    public String resolution = "";

    //帧速率
    public String fps = "";

    //时延
    public String delaytime = "";
    /**
     * capturefps is its own string field, separate from fps.
     */
    public String capturefps = "";
    public String expos_value = "";
    public String expos_point = "";
    public String pk_fighting = "";
    public String pk_status = "";
    public String beauty_mode = "";
    public String auto_exposure = "";
    /**
     * Shares the name custom with the field on TrackLiveStreamPlayerlog.
     */
    public String custom = "";
    public String exposure_target_bias = "";
}
