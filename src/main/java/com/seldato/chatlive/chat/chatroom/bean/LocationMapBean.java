/*
 * Response model whose data holds a place's name, its detailed address and a jump url, all read
 * into the nested LocationMapData.
 */
package com.seldato.chatlive.chat.chatroom.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LocationMapBean extends BaseModel {

    public static class LocationMapData  implements ProguardKeep {
        public   String  name;// 地址
        public   String  address;// 详细地址
        public   String  url;// 跳转地址
    }

    public LocationMapData data;
}
