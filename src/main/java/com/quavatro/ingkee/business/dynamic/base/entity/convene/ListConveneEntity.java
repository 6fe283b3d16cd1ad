/*
 * One convene entry. It holds ids, target user and club display fields, a status code, three long
 * timestamps and the users attached to it.
 */
package com.quavatro.ingkee.business.dynamic.base.entity.convene;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class ListConveneEntity extends BaseModel {
    public int convene_id;
    public int target_uid;
    public int active_num;
    public int roomid;
    public String liveid;
    public String title;
    public String reference;
    public String target_portrait;
    public String target_nick;
    public String club_portrait;
    public String club_name;
    public int status;
    public long create_time;
    public long effect_time;
    public long expire_time;


    public List<UserConveneInfoEntity> user_list;
}
