/*
 * Response model for one page of the live-room scroll list, holding the page's rooms and the
 * cursor for the next page.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatcontact.ui.LiveRoomReqBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class LiveScrollReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        /**
         * Read by LiveRoomViewModel into nextCb and sent back on the next scroll request.
         */
        public String next_cb;
        public ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> list;
    }

}
