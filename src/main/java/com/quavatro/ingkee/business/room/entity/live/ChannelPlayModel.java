/*
 * BaseModel response pairing a member-less ChannelInfo with a list of ChannelLiveModel replay
 * entries.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class ChannelPlayModel extends BaseModel {
    public ChannelInfo channel;

    /**
     * 回放的直播实体数组
     */
    public ArrayList<ChannelLiveModel> live_list;

}
