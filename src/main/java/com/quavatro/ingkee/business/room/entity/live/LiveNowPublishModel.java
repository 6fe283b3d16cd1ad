/*
 * Plain holder for a live session being published: ids, the stream, publish and share addresses,
 * rotation, status fields and type strings.
 */
package com.quavatro.ingkee.business.room.entity.live;

public class LiveNowPublishModel {
    public int slot;
    public String city;
    public int creator;
    public String id;
    public String image;
    public String name;
    public int status;
    public int pubStat;
    public String streamAddr;// 直播流地址
    public int optimal;
    public String publishAddr;
    public String shareAddr;
    public int rotate;// 旋转角度
    public int roomId;
    public String liveType;// 直播类型
    public String subLiveType;// 直播子类型
    public String extendType;

    @Override
    public String toString() {
        // Labels are snake_case (pub_stat, stream_addr, room_id) while the fields are camelCase,
        // so log text does not match the field names. extendType is printed before liveType and
        // subLiveType, which differs from declaration order.
        return "LiveNowPublishModel{" +
                "slot=" + slot +
                ", city='" + city + '\'' +
                ", creator=" + creator +
                ", id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", pub_stat=" + pubStat +
                ", stream_addr='" + streamAddr + '\'' +
                ", optimal=" + optimal +
                ", publish_addr='" + publishAddr + '\'' +
                ", share_addr='" + shareAddr + '\'' +
                ", rotate=" + rotate +
                ", room_id=" + roomId +
                ", extend_type='" + extendType + '\'' +
                ", live_type='" + liveType + '\'' +
                ", sub_live_type='" + subLiveType + '\'' +
                '}';
    }
}
