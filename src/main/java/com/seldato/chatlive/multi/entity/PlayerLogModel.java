/*
 * Records player-side playback values, such as the buf_* counters, bitrate, conn, frame width and
 * height, server, ip and start and finish longs, as private fields behind getter and setter pairs.
 * Like LivePublishStatusModel, it extends the HTTP BaseModel from
 * com.quavatro.ingkee.mechanism.http. pz_buff and pz_diff each have two accessor pairs
 * (getPzBuff/setPzBuff and getPz_buff/setPz_buff, and likewise for pz_diff). Both pairs read and
 * write the same field, so a value set through one is seen through the other.
 */
package com.seldato.chatlive.multi.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class PlayerLogModel extends BaseModel {

    private String custom;
    /**
     * buf_v_d, buf_v_t, pz_buff and pz_diff are set to 0 explicitly, which is the same value an
     * int field gets by default.
     */
    private int buf_v_d = 0;
    private int buf_v_t = 0;
    private int bitrate;
    private int buf_d;
    private int buf_t;
    private int conn;
    private String domain;
    /**
     * finish, start and player_buff are long while the other numbers are int, so they can hold
     * values past 2147483647.
     */
    private long finish;
    private int height;
    private String id;
    private String ip;
    /**
     * Defaults to false; its getter is isOptimize, the usual boolean getter form.
     */
    private boolean optimize;
    private String parameter;
    private long player_buff;
    private String server;
    private long start;
    private int status;
    private String stream_type;
    private int width;
    private String enter;
    private int pz_buff = 0;
    private int pz_diff = 0;

    /**
     * custom's getter comes before the buf_v_* pairs and its setter after them, but the two still
     * form one pair over the same field.
     */
    public String getCustom() {
        return custom;
    }

    public int getBuf_v_d() {
        return buf_v_d;
    }

    public void setBuf_v_d(int buf_v_d) {
        this.buf_v_d = buf_v_d;
    }

    public int getBuf_v_t() {
        return buf_v_t;
    }

    public void setBuf_v_t(int buf_v_t) {
        this.buf_v_t = buf_v_t;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Returns the same pz_buff field as getPz_buff, so either getter sees a value stored by either
     * setter.
     */
    public int getPzBuff() {
        return pz_buff;
    }

    public void setPzBuff(int pz_buff) {
        this.pz_buff = pz_buff;
    }

    public int getPzDiff() {
        return pz_diff;
    }

    /**
     * Writes the same pz_diff field as setPz_diff, so the last call to either one wins.
     */
    public void setPzDiff(int pz_diff) {
        this.pz_diff = pz_diff;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBuf_d() {
        return buf_d;
    }

    public void setBuf_d(int buf_d) {
        this.buf_d = buf_d;
    }

    public int getBuf_t() {
        return buf_t;
    }

    public void setBuf_t(int buf_t) {
        this.buf_t = buf_t;
    }

    public int getConn() {
        return conn;
    }

    public void setConn(int conn) {
        this.conn = conn;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isOptimize() {
        return optimize;
    }

    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    /**
     * This is the second accessor pair over pz_buff, and it stays in step with getPzBuff and
     * setPzBuff because both pairs touch one field.
     */
    public int getPz_buff() {
        return pz_buff;
    }

    public void setPz_buff(int pz_buff) {
        this.pz_buff = pz_buff;
    }

    public int getPz_diff() {
        return pz_diff;
    }

    public void setPz_diff(int pz_diff) {
        this.pz_diff = pz_diff;
    }

    public long getPlayer_buff() {
        return player_buff;
    }

    /**
     * Stores the long as given; like every setter in this class, it does no range check.
     */
    public void setPlayer_buff(long player_buff) {
        this.player_buff = player_buff;
    }
}
