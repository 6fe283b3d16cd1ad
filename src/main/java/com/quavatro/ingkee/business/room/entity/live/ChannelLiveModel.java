/*
 * LiveModel subclass that adds a live status code, a replay title, and replay start and end times
 * held as longs.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.common.plugin.model.LiveModel;

public class ChannelLiveModel extends LiveModel {
    public int live_status;// 直播状态
    public String live_name;// 回放标题
    public long start_at;// 回放开始时间
    public long end_at;// 回放结束时间
}
