/*
 * The reply's nested data object holds the name, read as getData().getNick(). getData returns null
 * when data was never set.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * A random nickname from the server.
 */
public class UserInfoNickEntity extends BaseModel {
    private NickData data;

    public NickData getData() {
        return data;
    }

    public static class NickData implements ProguardKeep {
        private String nick;

        public String getNick() {
            return nick;
        }
    }
}
