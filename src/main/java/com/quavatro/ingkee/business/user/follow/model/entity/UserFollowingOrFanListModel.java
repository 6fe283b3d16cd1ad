/*
 * Holds start and total ints together with a list of UserFollowingOrFanModel entries.
 */
package com.quavatro.ingkee.business.user.follow.model.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class UserFollowingOrFanListModel extends BaseModel{
    public int start;
    public int total;
    public ArrayList<UserFollowingOrFanModel> users;
}
