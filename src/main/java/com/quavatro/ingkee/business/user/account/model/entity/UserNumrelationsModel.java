/*
 * Carries follow, follower and mutual counts for one id in top-level fields and, in data, a list
 * of per-id entries with the same counts plus recent_fans, which the top level lacks.
 */
package com.quavatro.ingkee.business.user.account.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class UserNumrelationsModel extends BaseModel {

    public int id;
    public int num_followings;
    public int num_followers;
    public int num_mutuals;

    public ArrayList<UserNumrelationsInfo> data;


    public static class UserNumrelationsInfo implements ProguardKeep {
        public int id;
        public int num_followings;
        public int num_followers;
        public int num_mutuals;
        public int recent_fans;
    }
}
