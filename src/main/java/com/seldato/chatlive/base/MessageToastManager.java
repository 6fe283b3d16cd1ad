/*
 * Shows in-app toast banners for two kinds of pushed message, a gift broadcast and a user notice,
 * and routes queued messages to registered listeners on the main thread. One lazily built instance
 * holds the current Toast, an enabled flag and one reusable task per kind. An activity-lifecycle
 * tracker turns display on when a listed activity resumes and off when any other activity resumes,
 * and backgrounding or suspend() cancels the visible toast. The async path enqueues each message
 * in the shared SingletonStore, whose callback posts the matching task to a main-looper Handler
 * that hands the message to the listener.
 */
package com.seldato.chatlive.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.callback.Callback2;
import com.seldato.chatlive.base.entity.DelayedItem;
import com.seldato.chatlive.base.ui.drawable.CenteredImageSpan;
import com.seldato.chatlive.base.ui.view.ViewDrawableLoader;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.comment.GlobalCommentDialogActivity;
import com.seldato.chatlive.common.conn.message.GlobalMessage;
import com.seldato.chatlive.common.conn.message.UserMessage;
import com.seldato.chatlive.common.legacy.background.BackgroundManager;
import com.seldato.chatlive.multi.MultiReadyActivity;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.multi.MultiSendActivity;
import com.seldato.chatlive.userinfo.UserHomeActivity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ActivityLifecycleAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageToastManager {

    /**
     * Static hook read by PatchProxy at the start of every method below; when proxy reports
     * isSupported, that method returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Holds the one manager; its createInstance goes through create(), which uses the private
     * constructor unless PatchProxy supplies the object.
     */
    private static LazyInstance<MessageToastManager> instance = new LazyInstance() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createInstance() {
            return create();
        }

        public MessageToastManager create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], MessageToastManager.class);
            if (result.isSupported) {
                return (MessageToastManager) result.result;
            }
            return new MessageToastManager();
        }
    };
    /**
     * Built on the first async call of each kind and reused afterwards; release() drops both so
     * the next async call makes new ones.
     */
    private GlobalMessageDispatcher globalDispatcher;
    private UserMessageDispatcher userDispatcher;
    /**
     * Most recent toast from either builder; dismissToast can cancel only this one, so each show
     * cancels the old toast before building replaces the field.
     */
    private Toast toast = null;
    /**
     * Bound to the main looper, so every posted task, and thus every listener callback, runs on
     * the UI thread whatever thread the store calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False after suspend() or release(); showGlobalMessage and showUserMessage then drop messages
     * until resume() sets it again.
     */
    private boolean enabled = true;

    private MessageToastManager() {
        // These final fields are declared further down and must be assigned here.
        durationLong = Toast.LENGTH_LONG;
        durationShort = Toast.LENGTH_SHORT;
        // One task per kind is made here and reused for every message; each run reads whatever
        // payload was set last before it ran.
        this.globalTask = new MessageToastManager.GlobalMessageTask();
        this.userTask = new MessageToastManager.UserMessageTask();
    }

    private GlobalMessageTask globalTask;
    private UserMessageTask userTask;

    /**
     * Call once with the application so display follows the foreground activity; the same
     * callbacks also keep ChatLiveApplication's activity list in step when the application is of
     * that type.
     */
    public void installActivityTracker(final Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, redirect, false, 2594, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2518, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                // Resuming an activity outside the listed types disables display and cancels the
                // current toast; resuming a listed one re-enables display but reshows nothing.
                if (MessageToastManager.this.isTrackedActivity(activity)) {
                    MessageToastManager.this.resume();
                } else {
                    MessageToastManager.this.suspend();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2519, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                super.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2520, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                super.onActivityStopped(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 2521, new Class[]{Activity.class, Bundle.class}, Void.class).isSupported) {
                    return;
                }
                Log.e("jdoe", "cur activity = " + activity);
                super.onActivityCreated(activity, savedInstanceState);
                // Only a ChatLiveApplication records activities; for any other Application this
                // step is skipped.
                if (application instanceof ChatLiveApplication) {
                    ((ChatLiveApplication) application).addActivity(activity);
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2522, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                super.onActivityDestroyed(activity);
                if (application instanceof ChatLiveApplication) {
                    ((ChatLiveApplication) application).removeAct(activity);
                }
            }
        });
    }

    /**
     * Matches by instanceof, so subclasses of these seven activity types also count as tracked.
     */
    private boolean isTrackedActivity(Activity activity) {
        if (activity instanceof UserHomeActivity
                || activity instanceof MultiSendActivity
                || activity instanceof MultiReceiveActivity
                || activity instanceof IMChatRoomActivity
                || activity instanceof MainActivity
                || activity instanceof GlobalCommentDialogActivity
                || activity instanceof MultiReadyActivity) {
            return true;
        }
        return false;
    }

    public void dismissToast() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 2595, new Class[0], Void.class).isSupported) {
            return;
        }
        // Does nothing before the first toast is built; the gift-icon loader from the last gift
        // text is reset only together with a cancel.
        if (toast != null) {
            toast.cancel();
            if (drawableLoader != null) {
                drawableLoader.reset();
            }
        }
    }

    public void suspend() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 2596, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancelling first keeps a toast already on screen from outliving the switch to disabled.
        dismissToast();
        enabled = false;
    }

    /**
     * Has no PatchProxy hook; it only sets the flag and shows nothing by itself.
     */
    public void resume() {
        enabled = true;
    }

    public void showGlobalMessage(GlobalMessage globalMessage) {
        if (PatchProxy.proxy(new Object[]{globalMessage}, this, redirect, false, 2597, new Class[]{GlobalMessage.class}, Void.class).isSupported) {
            return;
        }
        // In the background the message is dropped, not queued, and any visible toast is
        // cancelled.
        if (BackgroundManager.getInstance().isBackground()) {
            dismissToast();
            return;
        }
        // While disabled the message is dropped silently; when enabled, the old toast is cancelled
        // before the new one is built, because building overwrites the toast field.
        if (enabled) {
            dismissToast();
            buildGlobalToast(globalMessage).show();
        }
    }

    /**
     * Same gating as showGlobalMessage, but builds the user-notice layout.
     */
    public void showUserMessage(UserMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, redirect, false, 2598, new Class[]{UserMessage.class}, Void.class).isSupported) {
            return;
        }
        if (BackgroundManager.getInstance().isBackground()) {
            dismissToast();
            return;
        }
        if (enabled) {
            dismissToast();
            buildUserToast(message).show();
        }
    }

    private Toast buildGlobalToast(final GlobalMessage globalMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{globalMessage}, this, redirect, false, 2599, new Class[]{GlobalMessage.class}, Toast.class);
        if (result.isSupported) {
            return (Toast) result.result;
        }
        final View view;
        // Inflated with no parent, so the root's layout_ attributes are not applied; the toast
        // window sizes the view instead.
        view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.flow_gift_layout, null);
        final GlobalMessage.DataInfo data = globalMessage.data;
        // Stored in the shared field before it is shown, so a later dismissToast can cancel it.
        toast = new Toast(AppContext.getContext());
        // Sizing and text binding run later in posted runnables, so the toast first appears with
        // the layout's default size and text.
        sizeFlowView(view, globalMessage, data);
        toast.setDuration(durationLong);
        // Places the toast 7.7% of the screen height below the top: on a 1920px-tall screen 0.077
        // × 1920 = 147.84, truncated to y = 147.
        double ratio = 0.077;
        double height = DensityUtils.getScreenHeight(AppContext.getApplication());
        double yOffset = ratio * height;
        int y = (int) yOffset;
        toast.setGravity(Gravity.TOP, 0, y);
        toast.setView(view);
        // The callers call show() only after this, so the edited window parameters are in place
        // when the toast window is added.
        adjustToastWindow(toast);
        return toast;
    }

    private Toast buildUserToast(final UserMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, redirect, false, 2600, new Class[]{UserMessage.class}, Toast.class);
        if (result.isSupported) {
            return (Toast) result.result;
        }
        final View view;
        view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.flow_login_layout, null);

        toast = new Toast(AppContext.getContext());
        // Unlike the gift toast, the user view is bound immediately rather than in posted
        // runnables.
        bindUserView(view, message);
        toast.setDuration(durationLong);
        double ratio = 0.077;
        double height = DensityUtils.getScreenHeight(AppContext.getApplication());
        double yOffset = ratio * height;
        int y = (int) yOffset;
        toast.setGravity(Gravity.TOP, 0, y);
        toast.setView(view);
        adjustToastWindow(toast);
        return toast;
    }

    private void adjustToastWindow(Toast toast) {
        if (PatchProxy.proxy(new Object[]{toast}, this, redirect, false, 2601, new Class[]{Toast.class}, Void.class).isSupported) {
            return;
        }
        try {
            // The toast's window parameters are only reachable through its hidden TN object.
            Object mTN = getHiddenField(toast, "mTN");
            if (mTN != null) {
                Object params = getHiddenField(mTN, "mParams");
                if (params != null && params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
                    // Replaces the whole flag set rather than adding to it: the window keeps the
                    // screen on, never takes focus, spans the full width and wraps its content
                    // height.
                    windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a platform without these fields, is printed and the
            // toast keeps its default window parameters.
            e.printStackTrace();
        }

    }

    /**
     * Looks only at fields declared on the object's runtime class, not inherited ones; a missing
     * name throws NoSuchFieldException to the caller, and setAccessible lifts the private access
     * check.
     */
    private static Object getHiddenField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, fieldName}, null, redirect, true, 2602, new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Field field = instance.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(instance);
        }
        return null;
    }


    private final int durationLong;
    private final int durationShort;
    /**
     * Replaced each time gift text is built and reset by dismissToast; only the loader for the
     * last gift toast is kept.
     */
    private ViewDrawableLoader drawableLoader;

    private void sizeFlowView(final View view
            , final GlobalMessage globalMessage
            , GlobalMessage.DataInfo data
    ) {
        if (PatchProxy.proxy(new Object[]{view, globalMessage, data}, this, redirect, false, 2603, new Class[]{View.class, GlobalMessage.class, GlobalMessage.DataInfo.class}, Void.class).isSupported) {
            return;
        }
        final View container = view.findViewById(R.id.container_flow);
        // Deferred with post so it runs once the view is attached to the toast window, after
        // show().
        container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2851, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Width is 96.8% of the screen and height a fixed fraction of that width: for a
                // 1080px screen width = 1045.44, so the container becomes 1045 × 155 (0.14876033 ×
                // 1045.44 = 155.52, truncated).
                float width = DensityUtils.getScreenWidth(AppContext.getContext()) * 0.968F;
                // lp is the same object that container.getLayoutParams() returns, so the two
                // writes below change it and setLayoutParams re-applies it; the cast throws
                // ClassCastException unless the parent supplies RelativeLayout.LayoutParams.
                ViewGroup.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                container.getLayoutParams().width = (int) width;
                container.getLayoutParams().height = (int) (0.14876033F * width);
                container.setLayoutParams(lp);
                // Binding starts only after the new size is set, so the text goes into the resized
                // container.
                bindContent(view, globalMessage, container);
            }
        });
    }

    private void setGiftText(GlobalMessage.DataInfo data, TextView contentView) {
        if (PatchProxy.proxy(new Object[]{data, contentView}, this, redirect, false, 2604, new Class[]{GlobalMessage.DataInfo.class, TextView.class}, Void.class).isSupported) {
            return;
        }
        try {
            SpannableStringBuilder stringBuilder = buildGiftText(data, contentView);
            contentView.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableStringBuilder buildGiftText(GlobalMessage.DataInfo data, TextView contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, contentView}, this, redirect, false, 2605, new Class[]{GlobalMessage.DataInfo.class, TextView.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        String nick = data.send_user_nick;
        String target = data.target_user_nick;
        int count = data.gift_send_count;
        String name = data.gift_name;
        // Names of 10 or more characters are shortened: a 12-character sender keeps its first 9
        // characters plus "...", a 12-character receiver only its first 4 plus "...".
        if (nick.length() >= 10) {
            nick = nick.substring(0, 9) + "...";
        }
        if (target.length() >= 10) {
            target = target.substring(0, 4) + "...";
        }
        // Appended in order: sender, fixed joining text, receiver, gift name, icon with " x ",
        // then count; the two names get the #FFEC02 colour and every other piece is white.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // sender
        SpannableString endsNick = new SpannableString(nick);
        endsNick.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEC02")),
                0,
                endsNick.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(endsNick);

        // middle
        SpannableString middle = new SpannableString(" 送给 ");
        middle.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                middle.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(middle);

        // receiver
        SpannableString endsTarget = new SpannableString(target);
        endsTarget.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEC02")),
                0,
                endsTarget.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(endsTarget);

        // name
        SpannableString endsName = new SpannableString(" " + name + " ");
        endsName.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                endsName.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(endsName);

        // The image span covers indices 0 to 6, exactly the six characters of "[icon]", so the
        // icon replaces that placeholder and " x " stays as text.
        SpannableString x = new SpannableString("[icon] x ");
        // A new loader is made for every gift text and kept in the field so dismissToast can reset
        // it; the drawable's bounds use its intrinsic size at this moment.
        drawableLoader = new ViewDrawableLoader(contentView, contentView.getContext());
        Drawable iconDrawable = drawableLoader.loadDrawable(data.gift_icon_url);
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        x.setSpan(new CenteredImageSpan(iconDrawable, 1)
                , 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(x);

        // The count is appended as plain digits, for example 3 becomes "3".
        SpannableString endsCount = new SpannableString(count + "");
        endsCount.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                endsCount.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(endsCount);

        return builder;
    }

    private void bindContent(View view, final GlobalMessage globalMessage, View container) {
        if (PatchProxy.proxy(new Object[]{view, globalMessage, container}, this, redirect, false, 2607, new Class[]{View.class, GlobalMessage.class, View.class}, Void.class).isSupported) {
            return;
        }
        // The text is set two posts later, first on the container and then on the text view, so it
        // is queued behind the pass that just resized the container.
        final TextView contentView = (TextView) view.findViewById(R.id.content);

        container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2524, new Class[0], Void.class).isSupported) {
                    return;
                }

                contentView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2587, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        setGiftText(globalMessage.data, contentView);
                    }
                });
            }
        });
    }

    private void bindUserView(View view, UserMessage message) {
        if (PatchProxy.proxy(new Object[]{view, message}, this, redirect, false, 2608, new Class[]{View.class, UserMessage.class}, Void.class).isSupported) {
            return;
        }
        // Text views take message entries by index: entry 0 goes left, entry 1 right, and further
        // entries are ignored; fewer entries leave the other view with its layout text.
        List<TextView> list = new ArrayList<>();
        list.add((TextView) view.findViewById(R.id.left_text));
        list.add((TextView) view.findViewById(R.id.right_text));
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.bg_icon);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        final ViewGroup.LayoutParams params = lp;
        // The background image spans the screen width minus 12dp; on a 1080px screen at density 3
        // that is 1080 - 36 = 1044px.
        params.width = DensityUtils.getScreenWidth(view.getContext())
                - DensityUtils.dpToPx(view.getContext(), 12.0F);
        imageView.setLayoutParams(params);

        for (int i = 0; i < message.texts.size(); i++) {
            if (i > list.size() - 1) {
                break;
            }
            TextView textView = list.get(i);
            String text = message.texts.get(i);
            textView.setText(text);
        }

        // Colours follow the same index mapping; Color.parseColor throws IllegalArgumentException
        // on an unparsable string, and that is not caught here.
        for (int i = 0; i < message.colors.size(); i++) {
            if (i > list.size() - 1) {
                break;
            }
            TextView textView = list.get(i);
            String color = message.colors.get(i);
            textView.setTextColor(Color.parseColor(color));
        }

        // Loaded through Fresco with the default cache choice.
        FrescoImageLoader.loadImage(imageView,
                message.bg_icon,
                ImageRequest.CacheChoice.DEFAULT);

    }

    public static MessageToastManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 2610, new Class[0], MessageToastManager.class);
        if (result.isSupported) {
            return (MessageToastManager) result.result;
        }
        return instance.get();
    }


    public void showGlobalMessageAsync(GlobalMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, redirect, false, 2611, new Class[]{GlobalMessage.class}, Void.class).isSupported) {
            return;
        }
        // The current listener is copied into the shared dispatcher at enqueue time, so a listener
        // set with observer() takes effect only from the next async call, and it then applies to
        // every item still waiting.
        GlobalMessageListener listener = globalListener;
        if (globalDispatcher == null) {
            globalDispatcher = new GlobalMessageDispatcher(this);
        }
        globalDispatcher.setData(listener);
        // The message waits in the shared store under the "GLOBAL" key; the dispatcher's accept is
        // the callback for this item.
        SingletonStore.obtain().enqueue(new DelayedItem(message), "GLOBAL", globalDispatcher);
    }

    public void showUserMessageAsync(UserMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, redirect, false, 2612, new Class[]{UserMessage.class}, Void.class).isSupported) {
            return;
        }
        UserMessageListener listener = userListener;

        if (userDispatcher == null) {
            userDispatcher = new UserMessageDispatcher(this);
        }

        userDispatcher.setData(listener);

        // Same flow as the global path, under the "USER" key and with the user dispatcher and
        // task.
        SingletonStore.obtain().enqueue(new DelayedItem(message), "USER", userDispatcher);
    }


    /**
     * Moves a store callback onto the main thread: it writes the message and its captured listener
     * into the owner's single global task and posts that task to the owner's main-looper handler.
     */
    private static class GlobalMessageDispatcher implements Callback2<GlobalMessage> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MessageToastManager.GlobalMessageListener listener;
        private MessageToastManager owner;

        public GlobalMessageDispatcher(MessageToastManager owner) {
            this.owner = owner;
        }

        public void setData(MessageToastManager.GlobalMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void accept(GlobalMessage msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2514, new Class[]{GlobalMessage.class}, Void.class).isSupported) {
                return;
            }
            owner.globalTask.setPayload(msg,  listener);

            owner.handler.post(owner.globalTask);
        }
    }

    /**
     * Counterpart of GlobalMessageDispatcher for user messages, using the owner's user task.
     */
    private static class UserMessageDispatcher implements Callback2<UserMessage> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MessageToastManager.UserMessageListener listener;
        private MessageToastManager owner;

        public UserMessageDispatcher(MessageToastManager owner) {
            this.owner = owner;
        }

        public void setData(MessageToastManager.UserMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void accept(UserMessage msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2586, new Class[]{UserMessage.class}, Void.class).isSupported) {
                return;
            }

            owner.userTask.setPayload(msg, listener);

            owner.handler.post(owner.userTask);
        }
    }

    /**
     * Runnable reused for every global message; if its listener is null when it runs, the message
     * is dropped.
     */
    private static class GlobalMessageTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private GlobalMessage message;
        private GlobalMessageListener listener;

        public void setPayload(GlobalMessage msg, GlobalMessageListener listener) {
            this.message = msg;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0], Void.class).isSupported) {
                return;
            }
            if (listener != null) {
                listener.onGlobalMessage(message);
            }
        }
    }

    /**
     * Counterpart of GlobalMessageTask for user messages.
     */
    private static class UserMessageTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private UserMessage message;
        private UserMessageListener listener;

        public void setPayload(UserMessage msg, UserMessageListener listener) {
            this.message = msg;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2321, new Class[0], Void.class).isSupported) {
                return;
            }
            if (listener != null) {
                listener.onUserMessage(message);
            }
        }
    }

    /**
     * Public, so they can also be set directly; in either case they are read only when the next
     * async call copies them into a dispatcher.
     */
    public UserMessageListener userListener;
    public GlobalMessageListener globalListener;

    /**
     * One listener per kind: a second observer call replaces the first rather than adding to it.
     */
    public void observer(GlobalMessageListener listener) {
        this.globalListener = listener;
    }

    public void observer(UserMessageListener listener) {
        this.userListener = listener;
    }


    /**
     * Tears down in this order: listeners and dispatchers are dropped, display is suspended with
     * the toast cancelled, the shared store is cleared, and any task posted but not yet run is
     * removed. Display stays disabled until resume() is called.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 2614, new Class[0], Void.class).isSupported) {
            return;
        }
        globalListener = null;
        userListener = null;
        globalDispatcher = null;
        userDispatcher = null;
        suspend();
        SingletonStore.obtain().clear();
        handler.removeCallbacks(globalTask);
        handler.removeCallbacks(userTask);
    }


    /**
     * Called on the main thread through the handler.
     */
    public interface GlobalMessageListener {
        void onGlobalMessage(GlobalMessage message);
    }

    public interface UserMessageListener {
        void onUserMessage(UserMessage message);
    }
}
