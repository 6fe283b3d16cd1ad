/*
 * BaseModel entry that tags a LiveModel with a type string, and FOLLOW_INFO_TYPE_LIVE names the
 * literal "live".
 */
package com.quavatro.ingkee.business.room.entity;

import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class FollowUserInfo extends BaseModel {
    public static final String FOLLOW_INFO_TYPE_LIVE = "live";
    public String type;
    public LiveModel live;
}
