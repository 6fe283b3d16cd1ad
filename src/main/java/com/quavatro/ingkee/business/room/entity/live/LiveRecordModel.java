/*
 * BaseModel describing a recorded live. It holds the id, name, creator, stream and record URLs,
 * share and buz addresses, duration in seconds, online users, city, image and rotation, with
 * create_time kept as a string.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class LiveRecordModel extends BaseModel {
    public String id;
    public String name;
    public int source;
    public String stream_addr;
    public int creator;
    public String create_time;
    public int record_seconds;
    public String city;
    public int online_users;
    public String image;
    public String record_url;
    public String share_addr;
    public String buz_url;
    public String buz_addr;
    public int rotate;// 旋转角度
}
