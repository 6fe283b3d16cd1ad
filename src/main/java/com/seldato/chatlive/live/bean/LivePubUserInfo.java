/*
 * Holds the sender fields of a live-room public message as a plain serializable bean. Only uid,
 * name and icon have accessors. male_level is a public field with no accessor and is left out of
 * toString. uid is a boxed Integer, so it can be null when absent.
 */
package com.seldato.chatlive.live.bean;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * The sender of a live-room public message, as the server sends it in user_info.
 */
public class LivePubUserInfo implements ProguardKeep, Serializable {
    private Integer uid;
    private String name;
    private String icon;
    public UserInfoDetailEntity.LevelInfo male_level;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "LivePubUserInfo{uid=" + uid + ", name='" + name + "', icon='" + icon + "'}";
    }
}
