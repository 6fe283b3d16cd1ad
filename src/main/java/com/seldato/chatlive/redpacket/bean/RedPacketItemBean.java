/*
 * Deserialized form of one red packet, used by the list and detail responses and bound by the list
 * row models. rp_code holds the packet's state for the viewer and rp_type holds its media type.
 * The constants name values of both fields, so equal numbers belong to different fields: VIDEO and
 * NORMAL_RED_PACKET are both 1. Implementing Serializable lets it be written with Java
 * serialization.
 */
package com.seldato.chatlive.redpacket.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * 红包item
 */
public class RedPacketItemBean implements ProguardKeep, Serializable {

    public static final int MALE_USER = 99;
    public static final int NORMAL_RED_PACKET = 1; //普通未过期红包
    public static final int VIDEO = 1; //视频红包
    public static final int AUDIO = 2; //语音红包
    public static final int PIC = 3;//图片红包
    public static final int GET_RED_PACKET = 4;       //已抢红包
    public static final int EMPTY_RED_PACKET = 5;       //已抢完
    public static final int EXPIRE_RED_PACKET = 6;  //红包已经过期
    /**
     * These two are rp_code values, not rp_type values, even though they equal AUDIO and PIC
     * numerically.
     */
    public static final int VERIFY_VIDEO_RED_PACKET_ING = 2;       //真人认证未完成
    public static final int VERIFY_AUDIO_RED_PACKET_OK = 3;
    public int grab_diamonds;
    public String rp_type_desc;
    public String rp_topic_desc;
    public int rp_type;
    public int rp_coin;
    public String nick;
    public int rp_diamonds;
    public int rp_topic;
    public int rp_used_num;
    public String rp_id;
    /**
     * 99 是男号（女用户对男发的红包）
     * 1# 普通未过期红包      2真人认证视频 3真人认证语音
     * 4# 已抢过红包
     * 5：已抢完
     * 6：过期
     */
    public int rp_code;
    public String end_time;
    public int uid;
    public String portrait;
    public int rp_num;
    public int rp_left_num;
    public String ctime;


}
