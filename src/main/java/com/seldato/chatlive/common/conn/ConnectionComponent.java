/*
 * Keeps the long connection in step with login state. On the login-after event it initializes the
 * connection config once, binds the connection to the logged-in uid, connects the personal message
 * channel and sets the push alias. On the logout-after event it disconnects. startUaIfNot lets a
 * caller start the connection outside the login event, gated by a positive uid and a one-shot
 * flag. Every method except the empty onAppCreate first asks PatchProxy whether a patch takes the
 * call, and returns early if one does.
 */
package com.seldato.chatlive.common.conn;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.seldato.chatlive.common.conn.msg.MsgConnManager;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.wellara.app.AppConnection;
import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.core.framework.IKFramework2;
import com.wellara.core.lifecycle.AppListener;
import com.wellara.core.util.Optional;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionComponent implements AppListener {

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void onEvent(String eventId, Object... args) {
        if (PatchProxy.proxy(new Object[]{eventId, args}, this, changeQuickRedirect, false, 11781, new Class[]{String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        switch (eventId) {
            case "event_login_after":
                //初始化长连配置
                initConfig();
                //启动长连
                startUa(getUid());
                //接收本人的长连消息
                MsgConnManager.connect();
                // The uid is concatenated onto a string to become its decimal text as the alias.
                // The int argument 1 is the sequence number JPush echoes back in its alias
                // callback.
                JPushInterface.setAlias(AppContext.getContext(), 1, "" + LoginManager.getInstance().getUid());
                break;
            case "event_logout_after":
                // initConfig runs before stopUa so that ConnAdapter has been initialized before
                // disconnect is called, even if no login event came first in this process.
                initConfig();
                //停止长连
                stopUa();
                break;
            default:
                break;
        }
    }

    private static final String TAG = "ConnectionComponent";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by startUaIfNot and never reset in this class. The login event path starts the
     * connection without touching it, so startUaIfNot starts it at most once per process.
     */
    private static final AtomicBoolean hasStartUa = new AtomicBoolean(false);

    /**
     * One-shot guard: only the first initConfig call reaches ConnAdapter.init. Later calls,
     * including the one made on logout, do nothing.
     */
    private static AtomicBoolean mInitConfig = new AtomicBoolean(false);

    public static void initConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11782, new Class[0], Void.class).isSupported) {
            return;
        }
        // compareAndSet lets exactly one caller win, even when login and startUaIfNot race.
        if (mInitConfig.compareAndSet(false, true)) {
            String connectionConfig = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("LONG_CONNECTION_CONFIG");
            ConnAdapter.init(AppContext.getApplication(), 10005L, connectionConfig);
        }
    }

    public static void startUaIfNot() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11783, new Class[0], Void.class).isSupported) {
            return;
        }
        int uid = getUid();
        // The uid test comes first, so a call made while logged out (uid 0 or less) leaves the
        // flag false and a later call can still start the connection.
        if (uid > 0 && hasStartUa.compareAndSet(false, true)) {
            // a session kept from an earlier run has no login event, so the config starts here
            initConfig();
            startUa(uid);
        }
    }

    /**
     * Takes a long uid, so the int from getUid is widened on the way in.
     */
    private static void startUa(final long uid) {
        if (PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 11784, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // 当前连接的用户与新用户不一致时停止长连
        Optional.ofNullable(AppConnection.getInstance().getClient().getConnection()).map(BaseConnection::getUser)
                .ifPresent(connectionUser -> {
                    if (PatchProxy.proxy(new Object[]{uid, connectionUser}, null, changeQuickRedirect, true, 11787, new Class[]{Long.class, UInt64.class}, Void.class).isSupported) {
                        return;
                    }

                    if (connectionUser.value != uid) {
                        ConnectionComponent.stopUa();
                    }
                });
        IkLogger.info(TAG, "startUa");
        ConnAdapter.setUid(uid);
    }

    private static void stopUa() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11785, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info(TAG, "stopUa");
        ConnAdapter.disconnect();
    }

    /**
     * Returns LoginManager's uid as an int. A patched result is read through Number.intValue.
     */
    private static int getUid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11786, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        LoginManager loginManager = LoginManager.getInstance();
        return loginManager.getUid();
    }
}
