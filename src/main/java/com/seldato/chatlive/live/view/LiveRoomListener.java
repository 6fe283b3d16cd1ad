/*
 * Callbacks for a live room: room info and its changes, loaded stats, public messages, close and
 * errors. Every method has an empty default body, so an implementer overrides only the events it
 * handles.
 */
package com.seldato.chatlive.live.view;

import com.seldato.chatlive.base.viewmodel.SendLivePubMsgReqBean;
import com.seldato.chatlive.live.entity.LiveStatsEntity;
import com.seldato.chatlive.live.entity.RoomInfoEntity;

public interface LiveRoomListener {
    default void onRoomInfo(RoomInfoEntity roomInfoEntity) {
    }

    default void onStatsLoaded(LiveStatsEntity.DataBean dataBean) {
    }

    default void onPubMsg(SendLivePubMsgReqBean pubMsgEntity) {
    }

    default void onRoomInfoChanged(RoomInfoEntity roomInfoEntity) {
    }

    default void onClose() {
    }

    default void onError(String errormsg) {
    }

}
