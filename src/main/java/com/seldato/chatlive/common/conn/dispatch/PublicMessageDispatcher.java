/*
 * Routes public call and account messages by tp through one switch. Receipt-family types go to a
 * handler built by ReceiptHandlerFactory. Many call-flow types are posted as SendEvent and/or
 * ReceiveEvent on the default EventBus. The rest become dedicated events or direct helper calls.
 * dispatchWithLiveId is the batch entry point: it stamps a live id onto the first message and
 * handles only that one. relation and any unlisted type are ignored.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.chat.event.GiftAnimInfoEvent;
import com.seldato.chatlive.chat.event.ImIntimacyEvent;
import com.seldato.chatlive.chat.event.StringEvent;
import com.seldato.chatlive.common.conn.dispatch.base.MessageHandler;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.track.TrackCallPaybarShow;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.event.GiftEvent;
import com.seldato.chatlive.main.event.RefreshFloatEvent;
import com.seldato.chatlive.main.event.PublicMessageEvent;
import com.seldato.chatlive.main.event.RefreshTabConfigEvent;
import com.seldato.chatlive.main.event.RenderTimeLogEvent;
import com.seldato.chatlive.multi.entity.MultiReadyEvent;
import com.seldato.chatlive.multi.event.ForwardResultEvent;
import com.seldato.chatlive.multi.event.OpenFaceEvent;
import com.seldato.chatlive.multi.event.ReceiveEvent;
import com.seldato.chatlive.multi.event.SendEvent;
import com.seldato.chatlive.multi.event.TargetFirstRenderEvent;
import com.seldato.chatlive.multi.factory.receipt.ReceiptHandlerFactory;
import com.seldato.chatlive.multi.factory.receipt.impl.CallEndHandler;
import com.seldato.chatlive.multi.overlay.ReceiptState;
import com.seldato.chatlive.userinfo.popup.PayStrategyHelper;
import com.seldato.chatlive.userinfo.popup.TalentGuideHelper;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PublicMessageDispatcher extends MessageHandler<PublicMessage> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static PublicMessageDispatcher instance;
    /**
     * createHandler is called on this factory for every receipt-family message.
     */
    private ReceiptHandlerFactory receiptHandler = new ReceiptHandlerFactory();

    private PublicMessageDispatcher() {
    }

    public synchronized static PublicMessageDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11795, new Class[0], PublicMessageDispatcher.class);
        if (result.isSupported) {
            return (PublicMessageDispatcher) result.result;
        }

        if (instance == null)
            instance = new PublicMessageDispatcher();
        return instance;
    }

    public void handle(List<PublicMessage> list) {
    }

    public void dispatchWithLiveId(List<PublicMessage> models, String liveId) {
        if (PatchProxy.proxy(new Object[]{models, liveId}, this, changeQuickRedirect, false, 11796, new Class[]{List.class, String.class}, Void.class).isSupported) {
            return;
        }

        // An empty list returns without doing anything.
        if (CollectionUtils.isEmpty(models)) {
            return;
        }

        // Only the first element is handled. Example: a list of three messages handles just
        // models.get(0), with its live_id overwritten by liveId. A null first element is skipped.
        PublicMessage model = models.get(0);
        if (model != null) {
            model.live_id = liveId;
            handle(model);
        }
    }

    @Override
    public void handle(PublicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11797, new Class[]{PublicMessage.class}, Void.class).isSupported) {
            return;
        }
        // A switch on a String throws NullPointerException for a null tp, so tp must be set.
        switch (message.tp) {
            case "called":
                // Posts the raw PublicMessage itself, so it reaches subscribers of that class
                // directly.
                EventBus.getDefault().post(message);
                break;
            case "show_dialog_status":
                // The wrapper gives this type its own event class, so subscribers to PublicMessage
                // itself, which receive called and canceled, do not also get it.
                EventBus.getDefault().post(new PublicMessageWrapper(message));
                break;
            case "refused":
            case "calling":
            case "receipt":
            case "today_income":
            case "receipt_end":
            case "receipt_calling":
                receiptHandler.createHandler().handle(message);
                break;
            case "canceled":
                // canceled goes both to ReceiveEvent subscribers and, as the raw message, to
                // PublicMessage subscribers.
                EventBus.getDefault().post(new ReceiveEvent(message));
                EventBus.getDefault().post(message);
                break;
            case "ended":
                // Because there is no break, an ended message also produces the SendEvent and
                // ReceiveEvent below, after the end processor has run. Adding a break here would
                // stop those posts.
                CallEndHandler.CallEndProcessor.onEnded(message);
                // 继续执行下面的分发
            case "call_ask_gift_duration":
            case "call_ask_gift":
            case "call_ask_contact":
            case "call_ask_contact_result":
            case "coin_change":
            case "show_location":
            case "play_finger_entrance":
            case "play_finger_fail":
            case "play_finger_process":
            case "play_finger_tips":
            case "live_ask_contact":
            case "live_ask_contact_result":
                // For this group SendEvent is posted before ReceiveEvent.
                EventBus.getDefault().post(new SendEvent(message));
                EventBus.getDefault().post(new ReceiveEvent(message));
                break;
            case "started":
                EventBus.getDefault().post(new ReceiveEvent(message));
                break;
            case "sendgift":
                // Reads message.user_info.profile, so a sendgift message must carry user_info.
                EventBus.getDefault().post(new GiftEvent(message.gift_info, message.user_info.profile));
                break;
            case "call_ready":
                EventBus.getDefault().post(new MultiReadyEvent(message));
                break;
            case "send_jump_link":
                StringEvent event = new StringEvent();
                // The jump link travels as the text of a StringEvent.
                event.text = message.link;
                EventBus.getDefault().post(event);
                break;
            //"正在倒计时一分钟"
            case "one_minute":
                // The pay-bar track is sent before the events are posted; here ReceiveEvent goes
                // before SendEvent.
                Trackers.getInstance().sendTrackData(new TrackCallPaybarShow());
                EventBus.getDefault().post(new ReceiveEvent(message));
                EventBus.getDefault().post(new SendEvent(message));
                break;
            // 亲密度变化
            case "close_change":
                EventBus.getDefault().post(new ReceiveEvent(message));
                EventBus.getDefault().post(new SendEvent(message));
                // An intimacy change reaches the call screens on both sides and the IM side as
                // well.
                EventBus.getDefault().post(new ImIntimacyEvent(message));
                break;
            case "call_page_profile":
                EventBus.getDefault().post(new ReceiveEvent(message));
                EventBus.getDefault().post(new SendEvent(message));
                break;
            case "target_first_render":
                EventBus.getDefault().post(new TargetFirstRenderEvent());
                // The ready flag in ReceiptState is set only after the first-render event has been
                // posted.
                ReceiptState.getInstance().setReady(true);
                break;
            case "render_time_log":
                EventBus.getDefault().post(new RenderTimeLogEvent());
                break;
            case "female_custom_settings":
                EventBus.getDefault().post(new PublicMessageEvent(message));
                break;
            case "pull_tab_conf":
                EventBus.getDefault().post(new RefreshTabConfigEvent());
                break;
            case "is_open_face":
                EventBus.getDefault().post(new OpenFaceEvent(message.is_open_face));
                break;
            case "home_buoy_change":
                EventBus.getDefault().post(new RefreshFloatEvent());
                break;
            case "forward_channel":
                EventBus.getDefault().post(new ForwardResultEvent());
                break;
            case "gift_animation":
                EventBus.getDefault().post(new GiftAnimInfoEvent(message.info));
                break;
            case "calling_tips":
                // Only price_tip is posted, inside a TagHolder.
                EventBus.getDefault().post(new TagHolder(message.price_tip));
                break;
            case "calling_coin_tips":
                // Only coin is posted, inside a ValueHolder.
                EventBus.getDefault().post(new ValueHolder(message.coin));
                break;
            // The case label must match tp exactly, dots included.
            case "5.4.1_new_register_male_next_day":
                PayStrategyHelper.showPayStrategy(message);
                break;
            case "female_talent_guide":
                TalentGuideHelper.showTalentGuide(message);
                break;
            // relation is listed but handled like any unknown type: nothing happens.
            case "relation":
            default:
                break;
        }
    }
}
