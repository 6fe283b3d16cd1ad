/*
 * Wraps the login reply in a serializable bean whose DataBean carries the uid, session id,
 * nickname, full profile and a reward type. Both levels are Serializable, so the whole object can
 * be written out and restored as one unit. Every DataBean field has a setter except reward_type,
 * which has only a getter, so no code here ever assigns it.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * Login result: the user's uid and session id with the profile. It is kept as the "login_status"
 * pickle and the "login_profile" pref.
 */
public class LoginEntity extends BaseModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements ProguardKeep, Serializable {

        private int uid;
        private String sid;
        private String nick;
        private UserInfoDetailEntity profile;
        /**
         * This is an int, so an unset reward type reads as 0.
         */
        private int reward_type;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public UserInfoDetailEntity getProfile() {
            return profile;
        }

        public void setProfile(UserInfoDetailEntity profile) {
            this.profile = profile;
        }

        public int getRewardType() {
            return reward_type;
        }
    }
}
