/*
 * Ties the chat module into the app lifecycle. On app creation it registers ChatService and a file
 * UriCopier with IKFramework2, subscribes itself to EventBus, routes ChatDataCenter errors and
 * logs to IkLogger, and opens the per-user chat database. Afterwards onEvent reacts to named app
 * events such as permission grant, login, logout, follow changes and room calls. onEventMainThread
 * reacts to "msg" pushes by starting a sync or posting an event to an open chat room. The database
 * is opened by initChatDataDB on the IO scheduler under a lock on this component. Most methods
 * first let PatchProxy take over and return early if it does.
 */
package com.seldato.chatlive.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.seldato.chatlive.chat.api.ChatService;
import com.seldato.chatlive.chat.impl.ChatServiceImpl;
import com.seldato.chatlive.chat.call.control.CallPlaceholder;
import com.seldato.chatlive.chat.call.service.CallServiceLauncher;
import com.seldato.chatlive.chat.chatroom.domain.payload.TextPayload;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.chat.event.BlankEvent;
import com.seldato.chatlive.chat.event.MarkerEvent;
import com.seldato.chatlive.chat.event.NumberPairEvent;
import com.seldato.chatlive.chat.manager.ChatCacheManager;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.common.storage.FileUriCopier;
import com.seldato.chatlive.common.storage.UriCopier;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;
import com.ralmevia.chatdata.ChatDataCenter;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDatabase;
import com.wellara.core.service.ServiceProvider;
import com.wellara.core.framework.IKFramework2;
import com.wellara.core.lifecycle.AppListener;
import com.quavatro.ikpush.PushManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.business.push.base.passthrough.PushModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 聊天模块
 */
public class IMChatComponent implements AppListener {
    /**
     * Redirect consulted by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in onAppCreate and kept so that later calls skip creating it again.
     */
    private CallPlaceholder mProcessor;

    @Override
    public void onEvent(String event, Object... params) {
        // Early return when a patch handles this call; the same pattern opens the other methods
        // and lambdas below.
        if(PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, 8993, new Class[]{String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        // Event names that match no case fall through the switch and do nothing.
        switch (event) {
            case "event_start_permission_granted":
                // Goes through initChatDB, so opening the database here also starts the history
                // sync.
                initChatDB();
                break;
            case "event_login_after":
                // The database name depends on the uid, so it is opened again for the current user
                // before the cache is cleared and push is registered with that uid.
                initChatDB();
                ChatCacheManager.getInstance().clearCache();
                final int uid = LoginManager.getInstance().getUid();
                PushManager.getInstance().register(uid);
                break;
            case "event_logout_after":
                // This one uid keys both the removed preference ("IMCHAT_REMIND_CURRENT_VERSION"
                // plus uid) and the push unregistration; teardown then releases chat data, unread
                // counts and sync state.
                final int logoutUid = LoginManager.getInstance().getUid();
                SharedPrefs.longPref("IMCHAT_REMIND_CURRENT_VERSION" + logoutUid, 0L).remove();
                ChatDataManager.getInstance().release();
                UnreadRemindManager.getInstance().clearAllUnread();
                PushManager.getInstance().unregister(logoutUid);
                ChatContactSyncManager.getInstance().reset();
                break;
            case "im_chat_photo_event":
                if (params != null && params.length > 0) {
                    // params[0] is cast straight to String, so senders must pass the photo path as
                    // a String; an empty or null params posts nothing.
                    String photoPath = (String) params[0];
                    EventBus.getDefault().post(new TextPayload(photoPath));
                }
                break;
            case "event_followstatus_change":
                // The type checks guard the casts below; an unfollow (false) is ignored, and only
                // a follow starts a sync.
                if (params != null && params.length >= 2 && params[0] instanceof Boolean &&
                        params[1] instanceof UserModel) {
                    final boolean isfollow = (boolean) params[0];
                    final UserModel user = (UserModel) params[1];
                    if (isfollow) {
                        handleFollowMsg(user);
                    }
                }
                break;

            case "event_create_box2d_fragment_failed":
                EventBus.getDefault().post(new BlankEvent());
                break;

            case "event_clearroom_dialog":
                EventBus.getDefault().post(new MarkerEvent());
                break;
            //房间来电监听
            case "notify_room_phone_offhook":
                // The incoming call is started with the Application context, not with an activity.
                Application application = AppContext.getApplication();
                CallServiceLauncher.startIncomingCall(application);
                break;

        }
    }

    private void initChatDB() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8994, new Class[0], Void.class).isSupported) {
            return;
        }
        // initChatDataDB catches its own exceptions and still emits, so the history sync starts on
        // the IO thread even when uid is not positive or opening the database failed.
        initChatDataDB(AppContext.getContext()).subscribe(s -> {
            if(PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 9003, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            ChatContactSyncManager.getInstance().startSyncHistoryMessages();
        });
    }

    @Override
    public void onAppCreate(@NonNull Application application) {
        if(PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8995, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }

        registerService();
        // Registration is what routes posted PushModel objects to onEventMainThread below.
        EventBus.getDefault().register(this);
        UnreadRemindManager.getInstance().registerContactListener();
        // Errors and log lines from ChatDataCenter go to IkLogger, with stack traces turned into
        // strings.
        ChatDataCenter.setExceptionHandler(e -> {
            if(PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 9002, new Class[]{Throwable.class}, Void.class).isSupported) {
                return;
            }
            IkLogger.error("ChatComponent error:%s", Log.getStackTraceString(e));
        });
        ChatDataCenter.setLogPrinter(s -> {
            if(PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 9001, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            IkLogger.info("ChatComponent log: %s", s);
        });

        // The null check keeps a second onAppCreate call from replacing the existing instance.
        if (mProcessor == null) {
            mProcessor = new CallPlaceholder();
            mProcessor.noop();
        }
        IKFramework2.getInstance().register(UriCopier.class, ServiceProvider.of(FileUriCopier::new));
        // This subscription only opens the database; unlike initChatDB, it does not start a
        // history sync.
        initChatDataDB(AppContext.getContext()).subscribe(new DefaultSubscriber("initChatDb"));
    }

    private void registerService() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8996, new Class[0], Void.class).isSupported) {
            return;
        }

        IKFramework2.getInstance().register(ChatService.class, ServiceProvider.<ChatService>of(ChatServiceImpl::new));
    }

    private void handleFollowMsg(UserModel user) {
        if(PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 8997, new Class[]{UserModel.class}, Void.class).isSupported) {
            return;
        }
        // A null user is ignored; otherwise the user's fields are not read, and any follow simply
        // triggers a sync of new messages.
        if (user == null) {
            return;
        }
        ChatContactSyncManager.getInstance().startSyncNewMessages();
    }

    private Observable<String> initChatDataDB(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8998, new Class[]{Context.class}, Observable.class);
        if(result.isSupported) {
            return (Observable) result.result;
        }
        // Observable.just emits its single item only once subscribed, and observeOn moves doOnNext
        // and the subscriber onto the IO scheduler.
        return Observable.just("initChatDataDB").observeOn(Schedulers.io())
                .doOnNext(o -> {
                    if(PatchProxy.proxy(new Object[]{context, o}, this, changeQuickRedirect, false, 9000, new Class[]{Context.class, String.class}, Void.class).isSupported) {
                        return;
                    }
                    try {
                        // Locking on this component keeps two subscriptions, such as the one at
                        // app start and the one at login, from opening the database at the same
                        // time.
                        synchronized (IMChatComponent.this) {
                            int uid = LoginManager.getInstance().getUid();
                            // With no positive uid, no database is opened; for uid 42 the database
                            // is named "inke_chat42", one per user.
                            if (uid > 0) {
                                Log.e("chat_dev", "uid::::::::::" + uid);
                                ChatDatabase.init(context, "inke_chat" + uid);
                            }
                        }
                    } catch (Exception e) {
                        // The exception is logged and not rethrown, so the stream still emits to
                        // its subscriber.
                        IkLogger.error("ChatComponent.initChatDataDB error:%s", Log.getStackTraceString(e));
                    }
                });
    }

    /**
     * EventBus calls this on the main thread for each posted PushModel; only type "msg" is
     * handled.
     */
    public void onEventMainThread(PushModel pushModel) {
        if(PatchProxy.proxy(new Object[]{pushModel}, this, changeQuickRedirect, false, 8999, new Class[]{PushModel.class}, Void.class).isSupported) {
            return;
        }
        if ("msg".equals(pushModel.type)) {
            // With no tracked activity reference, nothing is synced.
            if (GlobalTipManager.getInstance().getActivityRef() == null) {
                return;
            }
            Activity activity = GlobalTipManager.getInstance().getActivityRef().get();
            // Classes are compared by simple name; if the chat room is in front, a NumberPairEvent
            // built with 5 and carrying the sender is posted, otherwise the contact sync runs.
            if (activity != null && activity.getClass().getSimpleName().equals(IMChatRoomActivity.class.getSimpleName())) {
                NumberPairEvent numberPairEvent = new NumberPairEvent(5);
                numberPairEvent.secondValue = pushModel.sender;
                EventBus.getDefault().post(numberPairEvent);
                IkLogger.info("IMChatComponent", "对话页面同步会话");
            } else {
                ChatContactSyncManager.getInstance().startSyncNewMessages();
                IkLogger.info("IMChatComponent", "列表页页面同步会话");
            }


        }
    }

    public void onEventMainThread(int event) {

    }
}
