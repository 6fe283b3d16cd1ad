/*
 * Data holder for live rooms: data is created up front and rules stays null until assigned. Each
 * room item is built from a uid alone, with live_id left null.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class LiveRoomReqBean implements ProguardKeep {
    public DataBean data = new DataBean();

    public static class DataBean implements ProguardKeep {
        public ArrayList<LiveRoomItemInfo> rules;

        public static class LiveRoomItemInfo implements ProguardKeep {
            public int uid;
            public String live_id;

            public LiveRoomItemInfo(int uid) {
                this.uid = uid;
            }
        }
    }
}
