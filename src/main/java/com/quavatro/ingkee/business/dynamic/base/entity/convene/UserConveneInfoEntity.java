/*
 * One user shown in a convene's user_list, with id, gender code, display fields and a time kept as
 * a string.
 */
package com.quavatro.ingkee.business.dynamic.base.entity.convene;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class UserConveneInfoEntity extends BaseModel {
    public int uid;
    public int gender;
    public String portrait;
    public String nick;
    public String level_img;
    public String c_time;
}
