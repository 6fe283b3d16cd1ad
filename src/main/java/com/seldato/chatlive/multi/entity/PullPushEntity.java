/*
 * Wraps the stream-address reply: DataBean holds push_addr and pull_addr, the virtual-user flag
 * and video URL, and user_info, a UserBean that pairs an int relation with a profile.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class PullPushEntity extends BaseModel implements ProguardKeep {
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public String push_addr;
        public String pull_addr;
        /**
         * Reads false when not set, as a Java boolean field does.
         */
        public boolean is_virtual_user;
        public String virtual_user_video_url;
        public UserBean user_info;

    }

    public static class UserBean implements ProguardKeep, Serializable {

        public int relation;
        public UserInfoDetailEntity profile;

    }
}
