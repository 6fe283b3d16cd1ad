/*
 * Response model listing recent visitors, each adding to the shared user fields four flags for
 * which profile parts are set, plus a fill rate.
 */
package com.quavatro.ingkee.user.recent.visitor.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class RecentVisitorFillRateEntity extends BaseModel implements ProguardKeep {

    public ArrayList<User> users;

    public static class User extends UserModel {
        public boolean has_gender;
        public boolean has_hometown;
        public boolean has_portrait;
        public boolean has_nick;
        /**
         * Stored as given; nothing here derives it from the four flags.
         */
        public int fill_rate;
    }
}
