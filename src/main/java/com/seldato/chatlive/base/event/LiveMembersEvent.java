/*
 * Pairs a room id and type string with that room's member data.
 */
package com.seldato.chatlive.base.event;

import com.seldato.chatlive.base.viewmodel.LiveRoomMembersReqBean;

public class LiveMembersEvent {
    public String liveId;
    public String type;
    public LiveRoomMembersReqBean data;
}
