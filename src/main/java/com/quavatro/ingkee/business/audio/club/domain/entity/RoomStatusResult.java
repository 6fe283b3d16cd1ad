/*
 * Response model holding an array of room entries, each pairing a creator UserModel with a
 * LiveModel array; both levels are Serializable and implement the ProguardKeep marker.
 */
package com.quavatro.ingkee.business.audio.club.domain.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;

public class RoomStatusResult extends BaseModel implements ProguardKeep, Serializable {
    public static class RoomStatusInfo implements ProguardKeep, Serializable {
        public UserModel creator;
        public LiveModel[] live_lists;

    }

    public RoomStatusInfo[] live;


}
