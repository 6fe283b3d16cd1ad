/*
 * Serializable event pairing a user id with an int online value, both taken from the constructor.
 */
package com.seldato.chatlive.userinfo.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class UserOnlineStatusEvent implements ProguardKeep ,Serializable {
    public int uid;
    public int online;

    public UserOnlineStatusEvent(int uid,int online){
        this.uid = uid;
        this.online = online;
    }

}
