/*
 * Plain Serializable holder for stream-push parameters: device and version strings, timing values,
 * capture and encoder sizes, frame rates, bitrate and stream identifiers. It has no methods, so
 * every field stays at its Java default until whoever builds it sets it.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * 自定义参数模型
 */

public class LiveStreamPushStatusCustomModel implements Serializable{

    public String device_identifier;
    public long timestamp;
    public String server_ip;
    public String os_version;
    public String client_version;
    public String pkevent_info;
    public long delaytime;
    public int optimal_status;
    public int linkeffect;
    public String  exposure_point;
    public int exposure_value;
    public int sdk_log;
    public int connect;
    public int resolution;
    public int width;
    public int height;
    public int capturew;
    public int captureh;
    public int encoder;
    public int fps;
    public int  facethin;
    public int  largeeye;
    public int capturefps;
    public int bitrate;
    public String domain;
    public String streamid;
    public String stream_type;

}
