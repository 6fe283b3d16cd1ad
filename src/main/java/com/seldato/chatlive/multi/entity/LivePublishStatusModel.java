/*
 * Stores publisher stream status values, such as frame rates, bitrate, encoder, server address and
 * exposure, as private fields. Each field sits behind a plain getter and setter pair that neither
 * checks nor converts values. It extends the HTTP BaseModel from
 * com.quavatro.ingkee.mechanism.http, not the chatlive BaseModel used by the reply wrappers. Calls
 * can come in any order, and a getter called before its setter returns the field's starting value.
 */
package com.seldato.chatlive.multi.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class LivePublishStatusModel extends BaseModel {

    /**
     * capturefps, fps, delaytime and multimediaSendBitrateJson start as empty strings, so their
     * getters return "" rather than null until a setter stores another value.
     */
    private String capturefps = "";
    /**
     * The remaining string fields start as null.
     */
    private String server_ip;
    private String fps = "";
    private String streamid;
    private String stream_type;
    private String custom;
    /**
     * Int fields such as connect, bitrate, encoder, optimal_status and timestamp start at 0 until
     * set.
     */
    private int connect;
    private String domain;
    private int bitrate;
    private int encoder;
    private String delaytime = "";
    private int optimal_status;
    private String resolution;
    private int timestamp;
    private String multimediaSendBitrateJson = "";

    /**
     * The int exposure_value and the string exposure_point are stored separately, and neither
     * setter links or validates them.
     */
    private int exposure_value;
    private String exposure_point;

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(String delaytime) {
        this.delaytime = delaytime;
    }

    public String getCapturefps() {
        return capturefps;
    }

    public void setCapturefps(String capturefps) {
        this.capturefps = capturefps;
    }

    public String getStreamid() {
        return streamid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public int getOptimal_status() {
        return optimal_status;
    }

    public void setOptimal_status(int optimal_status) {
        this.optimal_status = optimal_status;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getEncoder() {
        return encoder;
    }

    public void setEncoder(int encoder) {
        this.encoder = encoder;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getMultimediaSendBitrateJson() {
        return multimediaSendBitrateJson;
    }

    /**
     * Stores the argument as given, so passing null replaces the empty-string start value and the
     * getter then returns null.
     */
    public void setMultimediaSendBitrateJson(String multimediaSendBitrateJson) {
        this.multimediaSendBitrateJson = multimediaSendBitrateJson;
    }

    public int getExposure_value() {
        return exposure_value;
    }

    public void setExposure_value(int exposure_value) {
        this.exposure_value = exposure_value;
    }

    public String getExposure_point() {
        return exposure_point;
    }

    public void setExposure_point(String exposure_point) {
        this.exposure_point = exposure_point;
    }
}
