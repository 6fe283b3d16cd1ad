/*
 * Turns live-room messages into EventBus events chosen by tp. A stop-room message becomes a
 * LiveStopRoomEvent. The room message types accepted by isLiveMessageType become either a history
 * batch (LiveModelsEvent) or a single-item event (LiveMessageEvent). Member, close-grade,
 * charisma-grade and diamond-income syncs each fill their own event with the live id and type.
 * Types matching none of these post nothing. One lazily created instance serves all callers.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.base.event.LiveCloseGradeEvent;
import com.seldato.chatlive.base.event.LiveHotEvent;
import com.seldato.chatlive.base.event.LiveMembersEvent;
import com.seldato.chatlive.base.event.LiveMessageEvent;
import com.seldato.chatlive.base.event.LiveModelsEvent;
import com.seldato.chatlive.common.conn.dispatch.base.MessageHandler;
import com.seldato.chatlive.common.conn.message.LiveMessage;
import com.seldato.chatlive.live.ChatRoomInfo;
import com.seldato.chatlive.live.bean.LivePubAttentionMsgModel;
import com.seldato.chatlive.live.bean.LivePubCharismaGradeSyncMsgModel;
import com.seldato.chatlive.live.bean.LivePubChatMsgModel;
import com.seldato.chatlive.live.bean.LivePubChatSystemMsgModel;
import com.seldato.chatlive.live.bean.LivePubCloseGradeSyncMsgModel;
import com.seldato.chatlive.live.bean.LivePubGiftMsgModel;
import com.seldato.chatlive.live.bean.LivePubGuardSyncMsgModel;
import com.seldato.chatlive.live.bean.LivePubHisMsgModel;
import com.seldato.chatlive.live.bean.LivePubJoinRoomMsgModel;
import com.seldato.chatlive.live.bean.LivePubLoveSyncMsgModel;
import com.seldato.chatlive.live.bean.LivePubMakeMoneySyncMsgModel;
import com.seldato.chatlive.live.bean.LivePubNoticeMsgModel;
import com.seldato.chatlive.live.event.LiveStopRoomEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

public class LiveMessageDispatcher extends MessageHandler<LiveMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LiveMessageDispatcher instance;

    private LiveMessageDispatcher() {
    }

    public synchronized static LiveMessageDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11792, new Class[0], LiveMessageDispatcher.class);
        if (result.isSupported) {
            return (LiveMessageDispatcher) result.result;
        }

        if (instance == null)
            instance = new LiveMessageDispatcher();
        return instance;
    }

    @Override
    public void handle(LiveMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11793, new Class[]{LiveMessage.class}, Void.class).isSupported) {
            return;
        }
        // tp must be non-null. Only this first test puts the literal on the left; every later
        // branch calls tp.equals on it.
        if ("live_pub_stop_room".equals(message.tp)) {
            EventBus.getDefault().post(new LiveStopRoomEvent(message.live_stop_data));
        } else if (isLiveMessageType(message.tp)) {
            // A room message without a data payload is dropped without any event.
            if (message.data != null) {
                // The history type posts the whole history_lists batch; every other room type
                // posts just its single msg_item.
                if (message.tp.equals(LivePubHisMsgModel.Companion.getType())) {
                    LiveModelsEvent event = new LiveModelsEvent();
                    event.liveId = message.live_id;
                    event.type = message.tp;
                    if (message.data.msg_item != null) {
                        message.data.msg_item.tp = message.tp;
                    }
                    event.models = message.data.history_lists;

                    EventBus.getDefault().post(event);

                } else {
                    LiveMessageEvent event = new LiveMessageEvent();
                    event.liveId = message.live_id;
                    event.type = message.tp;
                    // Copies the envelope's tp onto the inner item, so a subscriber holding only
                    // the model still knows which message type it came from.
                    if (message.data.msg_item != null) {
                        message.data.msg_item.tp = message.tp;
                    }
                    event.model = message.data.msg_item;

                    EventBus.getDefault().post(event);
                }
            }

        } else if (message.tp.equals("live_pub_members_sync")) {
            LiveMembersEvent event = new LiveMembersEvent();
            event.liveId = message.live_id;
            event.type = message.tp;
            event.data = message.members_data;

            EventBus.getDefault().post(event);
        } else if (message.tp.equals(LivePubCloseGradeSyncMsgModel.Companion.getType())) {
            LiveCloseGradeEvent event = new LiveCloseGradeEvent();
            event.liveId = message.live_id;
            event.type = message.tp;
            // When close_grade_data is absent, closeNum keeps the event's default value.
            if (message.close_grade_data != null) {
                event.closeNum = message.close_grade_data.close_num;
            }

            EventBus.getDefault().post(event);
        } else if (message.tp.equals(LivePubCharismaGradeSyncMsgModel.Companion.getType())) {
            LiveHotEvent event = new LiveHotEvent();
            event.liveId = message.live_id;
            event.type = message.tp;
            // Without charisma_grade_data, hotValue keeps its default value.
            if (message.charisma_grade_data != null) {
                event.hotValue = message.charisma_grade_data.charisma_num;
            }

            EventBus.getDefault().post(event);
        } else if (message.tp.equals(LivePubMakeMoneySyncMsgModel.Companion.getType())) {
			// Diamond income is posted as a ChatRoomInfo. Its subtitle holds live_id, its title
			// holds tp, and its label holds diamond_income when the data is present.
			ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
            chatRoomInfo.subtitle = message.live_id;
            chatRoomInfo.title = message.tp;
            if (message.diamond_income_data != null) {
				chatRoomInfo.label = message.diamond_income_data.diamond_income;
            }

			EventBus.getDefault().post(chatRoomInfo);

        }
    }





    /**
     * True when messageType equals one of nine model types' getType values. A new single-item room
     * type must be added here, or it falls through to the sync branches and posts nothing.
     */
    private boolean isLiveMessageType(String messageType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageType}, this, changeQuickRedirect, false, 11794, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return messageType.equals(LivePubHisMsgModel.Companion.getType())

                || messageType.equals(LivePubChatMsgModel.Companion.getType())
                || messageType.equals(LivePubAttentionMsgModel.Companion.getType())

                || messageType.equals(LivePubJoinRoomMsgModel.Companion.getType())
                || messageType.equals(LivePubChatSystemMsgModel.Companion.getType())
                || messageType.equals(LivePubGuardSyncMsgModel.Companion.getType())
                || messageType.equals(LivePubLoveSyncMsgModel.Companion.getType())

                || messageType.equals(LivePubNoticeMsgModel.Companion.getType())

                || messageType.equals(LivePubGiftMsgModel.Companion.getType());
    }
}
