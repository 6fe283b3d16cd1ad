/*
 * Routes global broadcast messages by their tp field. A gift broadcast goes to the toast manager
 * for asynchronous display, and guard_wall_new is wrapped in a GlobalMessageEvent and posted on
 * the default EventBus. Any other type is dropped. One lazily created instance serves all callers.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.base.MessageToastManager;
import com.seldato.chatlive.chat.event.GlobalMessageEvent;
import com.seldato.chatlive.common.conn.dispatch.base.MessageHandler;
import com.seldato.chatlive.common.conn.message.GlobalMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

public class GlobalMessageDispatcher extends MessageHandler<GlobalMessage> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static GlobalMessageDispatcher instance;

    private GlobalMessageDispatcher() {
    }

    /**
     * synchronized, so concurrent first calls cannot create two instances.
     */
    public synchronized static GlobalMessageDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11790, new Class[0], GlobalMessageDispatcher.class);
        if (result.isSupported) {
            return (GlobalMessageDispatcher) result.result;
        }
        if (instance == null)
            instance = new GlobalMessageDispatcher();
        return instance;
    }

    @Override
    public void handle(GlobalMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11791, new Class[]{GlobalMessage.class}, Void.class).isSupported) {
            return;
        }
        // The literal is on the left of equals, so a null tp matches nothing and is ignored
        // instead of throwing.
        if ("gift".equals(message.tp)) {  // 广播礼物
            MessageToastManager.getInstance().showGlobalMessageAsync(message);
        } else if ("guard_wall_new".equals(message.tp)) {
            EventBus.getDefault().post(new GlobalMessageEvent(message));
        }
    }
}
