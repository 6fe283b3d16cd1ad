/*
 * One feed post: an id, an author, an int type, three separate content objects, a location, a time
 * and counters. IMAGE_TYPE, APPOINTMENT and PRIVATE_TYPE name the values 1, 2 and 3 for type.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * Java serialization requires every object reached through the fields to be Serializable too, and
 * the nested bean classes from this package implement it.
 */
public class DynamicMessageData implements ProguardKeep, Serializable {

    public static final int IMAGE_TYPE = 1;
    public static final int APPOINTMENT = 2;
    public static final int PRIVATE_TYPE = 3;

    public long feed_id;
    public UserInfoDetailEntity user_info;
    public int type;
    public DynamicGraphicContentData normal_content;
    public DynamicDateContentData date_content;
    public DynamicPrivateContentData private_content;
    public DynamicGeoInfoData geoinfo;
    public String time;
    public DynamicExtraInfoData extra_info;
}
