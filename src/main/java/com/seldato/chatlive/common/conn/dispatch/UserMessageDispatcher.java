/*
 * Routes each incoming user-level message to the app by its tp string. Most types become an
 * EventBus event posted on the default bus, while a few open popups or toasts directly through
 * companion helpers. A single dispatcher instance is obtained through getInstance, and the
 * inherited handleList passes it only the first message of a batch. Each method first asks the
 * Robust PatchProxy whether a runtime patch replaces it; if so, the patched result is returned and
 * the body is skipped.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.base.MessageToastManager;
import com.seldato.chatlive.chat.event.IntValueEvent;
import com.seldato.chatlive.common.conn.dispatch.base.MessageHandler;
import com.seldato.chatlive.common.conn.message.UserMessage;
import com.seldato.chatlive.homehall.event.DynamicDotEvent;
import com.seldato.chatlive.homehall.view.FreeVideoConfigWrapper;
import com.seldato.chatlive.homehall.view.FreeVoiceConfigWrapper;
import com.seldato.chatlive.main.event.BindPhoneEvent;
import com.seldato.chatlive.main.event.BooleanEvent;
import com.seldato.chatlive.main.event.PayResultEvent;
import com.seldato.chatlive.money.event.RealCertResultEvent;
import com.seldato.chatlive.userinfo.event.LabelEvent;
import com.seldato.chatlive.userinfo.event.ModifyTopicEvent;
import com.seldato.chatlive.userinfo.event.UserMessageCarrier;
import com.seldato.chatlive.userinfo.event.UserMessageEvent;
import com.seldato.chatlive.userinfo.event.UserMessageNotice;
import com.seldato.chatlive.userinfo.popup.FreeWomenTip;
import com.seldato.chatlive.userinfo.popup.ReceiptTip;
import com.seldato.chatlive.userinfo.popup.ToastTip;
import com.seldato.chatlive.userinfo.popup.WelcomeTip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

// 用户消息
public class UserMessageDispatcher extends MessageHandler<UserMessage> {
    /**
     * Robust patch hook used by both getInstance and handle. While it is null, PatchProxy reports
     * no patch and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created single instance, read and written only inside the synchronized getInstance.
     */
    private static UserMessageDispatcher instance;

    private UserMessageDispatcher() {
    }

    /**
     * Synchronized on the class so that two threads calling at once cannot each see null and build
     * separate dispatchers.
     */
    public synchronized static UserMessageDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11798, new Class[0], UserMessageDispatcher.class);
        if (proxy.isSupported) {
            return (UserMessageDispatcher) proxy.result;
        }
        if (instance == null) {
            instance = new UserMessageDispatcher();
        }
        return instance;
    }

    @Override
    public void handle(UserMessage msg) {
        // When a patch handles this call, all of the routing below is skipped.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11799, new Class[]{UserMessage.class}, Void.class).isSupported) {
            return;
        }
        // With the constant first in each equals, a null tp matches nothing and falls through
        // silently. A tp not listed here is likewise dropped without error. The branch order does
        // not matter because every tp string is distinct.
        if ("add_label".equals(msg.tp)) {
            EventBus.getDefault().post(new LabelEvent(msg));
        } else if ("modify_topic".equals(msg.tp)) {
            EventBus.getDefault().post(new ModifyTopicEvent());
        } else if ("free_video_encounter".equals(msg.tp)) {
            // The config reference is placed into a fresh wrapper for each message so that
            // subscribers to the wrapper type receive it. A null free_video_config is passed
            // through as is.
            FreeVideoConfigWrapper config = new FreeVideoConfigWrapper();
            config.freeVideoConfig = msg.free_video_config;
            EventBus.getDefault().post(config);
        } else if ("free_voice_encounter".equals(msg.tp)) {
            FreeVoiceConfigWrapper config = new FreeVoiceConfigWrapper();
            config.freeVoiceConfig = msg.free_voice_config;
            EventBus.getDefault().post(config);
        } else if ("bind_phone".equals(msg.tp)) {//绑定手机
            EventBus.getDefault().post(new BindPhoneEvent());
        } else if ("pay_result".equals(msg.tp)) {
            EventBus.getDefault().post(new PayResultEvent());
        } else if ("female_register".equals(msg.tp)) { //女性注册
            FreeWomenTip.Companion.show(msg);
        } else if ("browse_user".equals(msg.tp)) {
            EventBus.getDefault().post(new UserMessageEvent(msg));
        } else if ("receipt_guide".equals(msg.tp)) {
            // Shows the guide from the popup helper with a fixed false argument; no message field
            // is used.
            ReceiptTip.Companion.showReceiptGuide(false);
        } else if ("portrait_rec".equals(msg.tp)) {
            EventBus.getDefault().post(new UserMessageCarrier(msg));
        } else if ("man_portrait_guide".equals(msg.tp)) {
            WelcomeTip.Companion.showWelcome();
        } else if ("guard_top1_replace".equals(msg.tp)) {
            EventBus.getDefault().post(new UserMessageNotice(msg));
        } else if ("global_toast".equals(msg.tp)) {
            ToastTip.Companion.showToast(msg.toast);
        } else if ("dynamic_dot".equals(msg.tp)){
            EventBus.getDefault().post(new DynamicDotEvent());
        } else if ("male_special_login".equals(msg.tp)) {//男性特殊登录通知
            // Only this branch hands the whole message to MessageToastManager, which shows it
            // asynchronously.
            MessageToastManager.getInstance().showUserMessageAsync(msg);
        } else if("feed_follow_tab_tips".equals(msg.tp)) {
            // Posts a constant true flag, so subscribers cannot tell this source from other
            // BooleanEvent posts by the payload alone.
            EventBus.getDefault().post(new BooleanEvent(true));
        } else if("call_log_red_dot".equals(msg.tp)){
            // Forwards the raw count field, which stays 0 on a message that never sets it.
            EventBus.getDefault().post( new IntValueEvent(msg.count) );
        } else if ("real_cert_failed".equals(msg.tp)) {//实名认证审核拒绝
            EventBus.getDefault().post(new RealCertResultEvent());
        }
    }
}
