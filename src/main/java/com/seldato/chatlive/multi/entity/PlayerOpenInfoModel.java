package com.seldato.chatlive.multi.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * The player's "playeropeninfo" report: where a stream was opened from and how long each step took.
 */
public class PlayerOpenInfoModel implements ProguardKeep {
    private String domain;
    private String server;
    private String detail_time;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDetail_time() {
        return detail_time;
    }

    public void setDetail_time(String detail_time) {
        this.detail_time = detail_time;
    }
}
