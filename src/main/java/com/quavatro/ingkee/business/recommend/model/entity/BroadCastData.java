/*
 * Broadcast banner content: the broadcaster, the room's live_id, text, view count and a list of
 * avatar entries.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class BroadCastData implements ProguardKeep, Serializable {

    /**
     * A non-static inner class, so creating one in code needs an enclosing BroadCastData instance.
     */
    public class Avatar implements ProguardKeep, Serializable {
        public String avatar;
    }

    public BroadCasterData broadcaster;
    public int buz_type;//当为1时为显示六个头像和所有用户名称，否则只显示直播间链接
    public String live_id;
    public int owner;
    public String text;
    public List<Avatar> users;
    public int view_num;
}
