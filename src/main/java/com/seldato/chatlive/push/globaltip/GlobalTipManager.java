/*
 * Shows a top-of-screen tip dialog for passthrough push messages over whichever activity is
 * currently in front. register installs lifecycle callbacks that keep a weak reference to the last
 * resumed activity, and that dismiss and drop the cached dialog whenever any activity pauses or is
 * destroyed. handlePush turns a PushModel into InKeMsgPushDialog.PushData and checks for a live
 * activity, a pop_limit and the guild-page flag. It then hands off to showDialog, which filters by
 * page and user id before binding and showing the dialog; tapping the dialog opens the push link.
 * register must run before pushes arrive, because activityRef stays null until the first resume,
 * and every method first lets the Robust PatchProxy take the call, returning early when it does.
 */
package com.seldato.chatlive.push.globaltip;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.launcher.ChatLiveNewSplash;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.quavatro.ingkee.business.push.base.passthrough.PushModel;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.base.utils.android.SimpleActivityLifecycleCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GlobalTipManager {
    /**
     * Eager singleton: all push tips share this one manager, its cached dialog and its activity
     * reference.
     */
    private static final GlobalTipManager INSTANCE = new GlobalTipManager();

    /**
     * Built lazily by showDialog and set back to null by dismissDialog, so the next tip gets a
     * dialog created on the activity then in front.
     */
    private InKeMsgPushDialog dialog;
    /**
     * Most recently resumed activity, held weakly so a destroyed page can still be collected; null
     * until the registered callback sees a resume.
     */
    private  WeakReference<Activity> activityRef;
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<Activity> getActivityRef(){
        return activityRef;
    }

    /**
     * Class names of activities created and not yet destroyed, one entry per instance, so two live
     * instances of one class give two entries.
     */
    private List<String> createdActivities = new ArrayList<>();

    public static GlobalTipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call once with the Application before pushes are handled; the callbacks below are what feed
     * activityRef and reset the dialog.
     */
    public void register(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 5075, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5071, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                // Each resume replaces the reference, so a tip is aimed at the page now in front.
                activityRef = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5072, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                super.onActivityPaused(activity);
                // Pausing any activity closes a visible tip and drops the cached dialog, so a tip
                // does not carry over to the next page.
                dismissDialog();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 5073, new Class[]{Activity.class, Bundle.class}, Void.class).isSupported) {
                    return;
                }
                super.onActivityCreated(activity, savedInstanceState);

                createdActivities.add(activity.getClass().getName());

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5074, new Class[]{Activity.class}, Void.class).isSupported) {
                    return;
                }
                super.onActivityDestroyed(activity);
                dismissDialog();

                // List.remove(Object) removes only the first matching name, leaving one entry for
                // each other live instance of that class.
                createdActivities.remove(activity.getClass().getName());

            }
        });

    }

    /**
     * Returns the resumed activity, or null once it has been collected; a resume must already have
     * set activityRef.
     */
    public Context getContext(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5076, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return activityRef.get();
    }

    public void handlePush(PushModel pushModel) {
        if (PatchProxy.proxy(new Object[]{pushModel}, this, changeQuickRedirect, false, 5077, new Class[]{PushModel.class}, Void.class).isSupported) {
            return;
        }
        InKeMsgPushDialog.PushData pushData = new InKeMsgPushDialog.PushData();

        // The model itself is changed here, so onDialogClick later opens extra_link instead of the
        // original link.
        if (!TextUtils.isEmpty(pushModel.extra_link)) {
            pushModel.link = pushModel.extra_link;
        }

        if (pushModel.alert != null) {
            pushData.imageUrl = pushModel.alert.image;
            pushData.title = pushModel.alert.title;
            pushData.body = pushModel.alert.body;
        }
        // style keeps PushData's "default" unless the push names one, and "default" shows no extra
        // view in the dialog.
        if (!TextUtils.isEmpty(pushModel.extra_style)) {
            pushData.style = pushModel.extra_style;
        }

        pushData.buttonText = pushModel.extra_text;
        pushData.buttonColor = pushModel.extra_color;


        // The push is dropped silently when no resume has been seen, the activity has been
        // collected, or pop_limit is empty.
        if (activityRef == null) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(pushModel.pop_limit)) {
            return;
        }

        // While the stored guild-page flag is true, or the activity is finishing, nothing is
        // shown.
        boolean isInGuild = UpdatePreferences.getInstance().getBoolean("IS_IN_GUILD_PAGE", false);
        if (!activity.isFinishing() && !isInGuild) {
            showDialog(pushData, pushModel, activity);
        }

    }

    private void showDialog(InKeMsgPushDialog.PushData pushData, PushModel pushModel, Activity activity) {
        if (PatchProxy.proxy(new Object[]{pushData, pushModel, activity}, this, changeQuickRedirect, false, 5078, new Class[]{InKeMsgPushDialog.PushData.class, PushModel.class, Activity.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("InkeNotificationWidget", "push弹窗", new Object[0]);
        PushModel.Alert alert = pushModel.alert;

        // Pages from shouldSkip never get a tip, whatever the push contents.
        if (shouldSkip(activity)) {
            return;
        }
        // A uid of 0 targets any user; otherwise it must equal the logged-in uid, so uid 123 with
        // logged-in uid 456 returns without a tip.
        if (pushModel.uid != 0 && pushModel.uid != LoginManager.getInstance().getUid()) {
            return;
        }


        // Reused while cached; only dismissDialog clearing it lets a later push build one on a
        // newer activity.
        if (dialog == null) {
            dialog = new InKeMsgPushDialog(activity);
        }
        // Binding sets the fixed 6000 ms delay and the click handler before show(), which reads
        // that delay to schedule auto-dismiss.
        dialog.showWithData(pushData,
                v -> onDialogClick(pushModel, activity, v));
        // Even after binding, the splash screen and a finishing activity get no visible dialog.
        if (!activity.isFinishing() &&!(activity instanceof ChatLiveNewSplash)&& dialog != null) {
            dialog.show();
        }

    }

    private void onDialogClick(PushModel pushModel, Activity activity, View v) {
        if (PatchProxy.proxy(new Object[]{pushModel, activity, v}, this, changeQuickRedirect, false, 5082, new Class[]{PushModel.class, Activity.class, View.class}, Void.class).isSupported) {
            return;
        }
        // With an empty link a tap only closes the tip; otherwise the deep link is opened from the
        // activity captured when the tip was shown.
        if (!TextUtils.isEmpty(pushModel.link)) {
            IkLogger.info("InkeNotificationWidget", "push弹窗点击：" + pushModel.link, new Object[0]);
            ActivityNavigator.handleDeepLink(activity, pushModel.link);
        }
        if (dialog!=null) {
            dialog.dismiss();
        }

    }

    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5079, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only a showing dialog is dismissed, but the reference is cleared in every case, so both
        // pause and destroy reset the cache.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    // Pages on which the push tip must not be shown.
    private boolean shouldSkip(Activity activity) {
        // Compares the exact full class name of the activity's component, so subclasses and other
        // names are not matched; a null activity is not skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5080, new Class[]{Activity.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (activity == null) {
            return false;
        } else {
            if ("com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity".equals(activity.getComponentName().getClassName())) {
                return true;
            }
            if ("com.seldato.chatlive.finance.MemberChargeActivity".equals(activity.getComponentName().getClassName())) {
                return true;
            }
            if ("com.seldato.chatlive.multi.MultiReceiveActivity".equals(activity.getComponentName().getClassName())) {
                return true;
            }
            if ("com.seldato.chatlive.finance.ChargeActivity".equals(activity.getComponentName().getClassName())) {
                return true;
            }
            if ("com.seldato.chatlive.chatbottle.BottleDriftActivity".equals(activity.getComponentName().getClassName())) {
                return true;
            }
            // The negated test still ends in true for MultiSendActivity, so nine pages are skipped
            // in total: the five above, MultiSendActivity and the three below.
            if (!"com.seldato.chatlive.multi.MultiSendActivity".equals(activity.getComponentName().getClassName())) {
                if ("com.seldato.chatlive.live.AnchorActivity".equals(activity.getComponentName().getClassName())) {
                    return true;
                }
                if ("com.seldato.chatlive.live.NewAudienceActivity".equals(activity.getComponentName().getClassName())) {
                    return true;
                }
                if ("com.seldato.chatlive.homehall.GreetRecommendActivity".equals(activity.getComponentName().getClassName())) {
                    return true;
                }
                return false;
            }
            return true;
        }
    }


    /**
     * Opens a deep link from any caller-supplied context, without the dialog.
     */
    public void openLink(Context context, String link) {
        if (PatchProxy.proxy(new Object[]{context, link}, this, changeQuickRedirect, false, 5081, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        ActivityNavigator.handleDeepLink(context, link);
    }
}
