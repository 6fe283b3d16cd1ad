/*
 * Pairs a UserModel with a relation string meant to match one of the five constants, plus live
 * details and a selection flag; equality and hashing use only the user's id.
 */
package com.quavatro.ingkee.business.user.follow.model.entity;

import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.io.Serializable;

public class UserFollowingOrFanModel implements Serializable {

    public UserModel user;
    public String relation;

    /** 没有关注关系 */
    public static final String NULL = "null";
    /** 自己 */
    public static final String SELF = "self";
    /** 互相关注 */
    public static final String MUTUAL = "mutual";
    /** 关注 */
    public static final String FOLLOWING = "following";
    /** 被关注 */
    public static final String BEFOLLOW = "befollow";

    public String live_type;
    /**
     * Starts as an empty string rather than null.
     */
    public String living_id = "";
    public boolean isSelected = false;

    /**
     * Returns user.id directly, so a null user throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return this.user.id;
    }

    /**
     * Equal when both user ids match, e.g. two entries with user.id 42 are equal even if relation
     * or isSelected differ, which keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserFollowingOrFanModel) {
            return this.user.id == ((UserFollowingOrFanModel) o).user.id;
        } else {
            return false;
        }
    }
}
