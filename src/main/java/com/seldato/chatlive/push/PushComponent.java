/*
 * Connects the push SDK at app startup: onAppCreate starts PushManager with this app's id, key,
 * extras and register channel, then installs in-app tip and toast handling and a listener for
 * incoming pushes and notification taps. Each incoming payload is parsed into a PushModel and
 * tagged with the channel it arrived on. It is posted on EventBus when its type is msg and shown
 * as a global tip while the app is in the foreground, and then the badge is refreshed from the
 * total unread count. A tapped notification opens MainActivity in a new task with its link as an
 * extra, and notifying CPHotFixAdapter is the last step.
 */
package com.seldato.chatlive.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.seldato.chatlive.AppStateUtils;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.base.MessageToastManager;
import com.seldato.chatlive.base.utils.BadgeManager;
import com.seldato.chatlive.base.utils.ForegroundMonitor;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.common.conn.message.GlobalMessage;
import com.seldato.chatlive.common.conn.message.UserMessage;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;
import com.seldato.chatlive.push.notification.NotificationChannelHelper;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ikpush.PushListener;
import com.quavatro.ikpush.PushManager;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.business.push.base.passthrough.PushModel;
import com.quavatro.ingkee.component.InkeComponent;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.push.hotfix.CPHotFixAdapter;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class PushComponent implements InkeComponent {
    @Override
    public void onAppCreate(final Application application) {
        // Each getter in this config reads its value when it is called rather than capturing it
        // here, so later changes in AtomManager or ServiceInfoStore are seen.
        PushManager.getInstance().start(application, new PushManager.PushConfig() {

            @Override
            public String getAppId() {
                return "chatright";
            }

            @Override
            public String getAppKey() {
                return AtomManager.getInstance().getAtomModel().getSmid();
            }

            @Override
            public Map<String, String> getExtras() {
                return AtomManager.getInstance().getAtomModel().toMap();
            }

            @Override
            public String getChannel() {
                // Reads the value stored under PUSH_REGISTER, the same name RegisterManager's
                // parameters use for their URL builder config.
                return IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("PUSH_REGISTER");
            }

            @Override
            public void setNotificationManager(@NonNull NotificationManager manager) {
                // Channel creation is handed to NotificationChannelHelper rather than done on the
                // manager passed in.
                NotificationChannelHelper.getInstance().createNotificationChannels();
            }
        });
        GlobalTipManager.getInstance().register(application);
        MessageToastManager.getInstance().installActivityTracker(application);
        // Each time the app comes to the foreground, two observers are registered with
        // MessageToastManager, one for global and one for user messages; going to the background
        // only dismisses the current toast.
        ForegroundMonitor.observeForeground(application, new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                MessageToastManager.getInstance().observer(new MessageToastManager.GlobalMessageListener() {

                    @Override
                    public void onGlobalMessage(GlobalMessage message) {
                        MessageToastManager.getInstance().showGlobalMessage(message);
                    }
                });

                MessageToastManager.getInstance().observer(new MessageToastManager.UserMessageListener() {
                    @Override
                    public void onUserMessage(UserMessage message) {
                        MessageToastManager.getInstance().showUserMessage(message);
                    }
                });
            }

            @Override
            public void onBackground() {
                MessageToastManager.getInstance().dismissToast();
            }
        });

        PushManager.getInstance().addListener(new PushListener() {

            @Override
            public boolean accept(@NonNull Context context, int channelType, @NonNull JSONObject message) {
                // Returns true for every message, after logging its JSON at error level under the
                // pushdebug tag.
                Log.e("pushdebug", "json" + message.toString());
                return true;
            }

            //接收到push消息后的回调
            //当用户收到消息后，考虑是否需要弹一个全局消息展示(即一条通知)
            @Override
            public void onMessage(Context context, int channelType, JSONObject message) {
                try {
                    // The channel type is stored as a decimal string (channel 3 becomes "3"), and
                    // pushMode is checked for null before it is used.
                    PushModel pushMode = GsonUtils.fromJson(message.toString(), PushModel.class);
                    if (pushMode != null) {
                        pushMode.push_channel = channelType + "";
                    }

                    if (pushMode != null) {
                        // Only a model whose type is exactly msg is posted on the default
                        // EventBus, but every non-null model, whatever its type, goes to
                        // GlobalTipManager while the app is not in the background.
                        if ("msg".equals(pushMode.type)) {
                            EventBus.getDefault().post(pushMode);
                        }

                        if (!AppStateUtils.isAppInBackground())
                            GlobalTipManager.getInstance().handlePush(pushMode);
                    }
                    // Runs even when pushMode is null, so the launcher badge is reset to the
                    // unread total after every push that has not already thrown.
                    BadgeManager.getInstance().setBadgeNumber(context, UnreadRemindManager.getInstance().getAllUnread());
                } catch (Exception e) {
                    // Any exception, including a parse failure, is logged and dropped here, so
                    // nothing propagates out of the listener.
                    IkLogger.info("exception", e.toString());
                }
            }

            //通知被点击后开启的activity
            @Override
            public void onLink(Context context, int channelType, String link) {
                // The target activity is named by fixed package and class strings;
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                ComponentName cn = new ComponentName("com.seldato.chatlive",
                        "com.seldato.chatlive.MainActivity");
                Intent intent = new Intent();
                intent.putExtra("link", link);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                application.startActivity(intent);

                Log.e("pushdebug", "channelType:" + channelType);
            }
        });
        CPHotFixAdapter.notifyInited();
    }

    public static void clearNotification() {
        // Clears the notifications posted through MiPushClient, using the application instance
        // that ChatLiveApplication holds.
        MiPushClient.clearNotification(ChatLiveApplication.getApplication());
    }

}
