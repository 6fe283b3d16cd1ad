/*
 * Turns each incoming IM message into a UI-side action chosen by its tp string. Most types are
 * wrapped in a type-specific event object and posted on the default EventBus. A few instead call a
 * notifier, sync manager or helper directly. The if-chain is tested in order and the first match
 * wins; an unknown or null tp does nothing, because each comparison puts the literal first. One
 * lazily created instance, guarded by a synchronized getter, serves all callers.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.chat.chatcontact.ChatContactNotifier;
import com.seldato.chatlive.chat.chatcontact.event.IMTopEvent;
import com.seldato.chatlive.chat.chatcontact.event.LastSender;
import com.seldato.chatlive.chat.chatcontact.event.LoveMeRedChangeEvent;
import com.seldato.chatlive.chat.event.FlagEvent;
import com.seldato.chatlive.chat.event.GiftChangeNumberEvent;
import com.seldato.chatlive.chat.event.ImCommonDiaglogEvent;
import com.seldato.chatlive.chat.event.ImMessageChangeEvent;
import com.seldato.chatlive.chat.event.ImMessageRefreshEvent;
import com.seldato.chatlive.chat.event.ImMessageSignalEvent;
import com.seldato.chatlive.chat.event.ImMessageSyncEvent;
import com.seldato.chatlive.chat.event.ImMessageUpdateEvent;
import com.seldato.chatlive.chat.event.NumberPairEvent;
import com.seldato.chatlive.chat.event.RefreshAccountEvent;
import com.seldato.chatlive.chat.event.SpringFestivalActiveEvent;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.common.conn.dispatch.base.MessageHandler;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.dynamic.holder.ImMessageCarrier;
import com.seldato.chatlive.dynamic.holder.ImMessageCarrierItem;
import com.seldato.chatlive.dynamic.holder.ImMessageHolder;
import com.seldato.chatlive.dynamic.holder.ImMessageMarker;
import com.seldato.chatlive.userinfo.popup.RedAnimHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

public class IMMessageDispatcher extends MessageHandler<IMMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static IMMessageDispatcher instance;

    private IMMessageDispatcher() {
    }

    public synchronized static IMMessageDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11800, new Class[0], IMMessageDispatcher.class);
        if (result.isSupported) {
            return (IMMessageDispatcher) result.result;
        }

        if (instance == null) {
            instance = new IMMessageDispatcher();
        }
        return instance;
    }


    @Override
    public void handle(IMMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11801, new Class[]{IMMessage.class}, Void.class).isSupported) {
            return;
        }
        if ("input_status".equals(message.tp)) {
            // Only the sender uid and the status flag are passed on, not the whole message.
            EventBus.getDefault().post(new FlagEvent(message.uid, message.status));
        } else if ("lookmsg".equals(message.tp)) {    // 被人看了一眼
            // This and fire_img share the NumberPairEvent class and differ in the fixed first
            // number (12 here, 13 there); fire_img also carries the message id.
            EventBus.getDefault().post(new NumberPairEvent(12, message.uid));
        } else if ("recharge_pop".equals(message.tp) || "vip_pop".equals(message.tp)) {  // 充值引导弹框、会员引导弹框
            // Both pop types produce the same event class, but the event wraps the whole message,
            // so its tp still tells recharge and vip apart.
            EventBus.getDefault().post(new ImCommonDiaglogEvent(message));
        } else if ("feed_tab_tips".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageHolder(message));
        } else if ("source_tag".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageCarrierItem(message));
        } else if ("speed_msg_num".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageUpdateEvent(message));
        } else if ("speed_msg_tips".equals(message.tp)) {
            // This type and the two list types below call managers directly instead of
            // EventBus.getDefault().post.
            ChatContactNotifier.getInstance().showQuickChat(message);
        } else if ("msg_list_status".equals(message.tp)) {
            // Status changes go straight to the contact sync manager rather than through the bus.
            ChatContactSyncManager.getInstance().onMessageStatusChanged(message);
        } else if ("msg_list_del".equals(message.tp)) {
            // Removes every contact whose uid is in the message's uids list.
            ChatContactSyncManager.getInstance().removeContacts(message.uids);
        } else if ("speed_list_status".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageSyncEvent(message));
        } else if ("send_msg_tip".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageChangeEvent(message));
        } else if ("contact_last_message_change".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageRefreshEvent(message));
        } else if ("task_coin_push".equals(message.tp)) {
            // Handled at once by the helper's companion object, with no event posted.
            RedAnimHelper.Companion.showRedAnim(message);
        } else if ("fire_img".equals(message.tp)) {
            EventBus.getDefault().post(new NumberPairEvent(13, message.uid, message.id));
        } else if ("luck_sta_change".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageMarker(message));
        } else if ("quick_chat_source_tag".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageCarrier(message));
        } else if ("account_gold".equals(message.tp)) {        // 刷新余额
            // Only the account_gold value is posted, so subscribers never see the rest of the
            // message.
            EventBus.getDefault().post(new RefreshAccountEvent(message.account_gold));
        } else if ("spring_festival_active".equals(message.tp)) {
            EventBus.getDefault().post(new SpringFestivalActiveEvent(message));
        } else if ("user_tooltip_info".equals(message.tp)) {
            EventBus.getDefault().post(new ImMessageSignalEvent(message));
        } else if ("gift_number_change".equals(message.tp)) {
            // Carries the new gift count together with the uid it belongs to.
            EventBus.getDefault().post(new GiftChangeNumberEvent(message.gift_number, message.uid));
        }else if ("love_me_red_change".equals(message.tp)) {
            // Carries only red_count.
            EventBus.getDefault().post(new LoveMeRedChangeEvent(message.red_count));
        }else if ("user_im_top_status".equals(message.tp)) {
            EventBus.getDefault().post(new IMTopEvent(message));
        }else if ("last_sender".equals(message.tp)) {
            EventBus.getDefault().post(new LastSender(message));
        } else if ("lovers_dat_sort".equals(message.tp)) {   // 爱人列表排序
            // Uses this package's IMMessageWrapper, so subscribers to that class receive only
            // lovers_dat_sort messages.
            EventBus.getDefault().post(new IMMessageWrapper(message));
        }
    }
}
