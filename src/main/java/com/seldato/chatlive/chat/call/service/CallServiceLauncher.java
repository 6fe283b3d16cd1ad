/*
 * Starts CallService with command intents and opens the call screen. Each start builds an explicit
 * intent whose cmd_call extra carries the command: 8 from startIncomingCall and 2 from
 * startCallServiceForOut. startServiceSafely then starts it, using startForegroundService on O and
 * later, which CallService matches by calling startForeground in onCreate and in every
 * onStartCommand. CallService in turn calls openCallPage when a call comes in or goes out.
 */
package com.seldato.chatlive.chat.call.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seldato.chatlive.chat.call.CallActivity;
import com.seldato.chatlive.chat.call.info.CallPageInfo;
import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.mechanism.launcher.ActivityLauncher;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallServiceLauncher {
    public static ChangeQuickRedirect redirect;

    /**
     * Sends command 8 only while CallManager's role is nonzero; with role 0 or a null context,
     * nothing is started. The intent carries no user or link extras.
     */
    public static void startIncomingCall(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, redirect, true, 9384, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (context == null)
            return;
        if (CallManager.getInstance().getRole() == 0)
            return;

        IkLogger.info("paidvoice", "phoneIn");
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra("cmd_call", 8);
        startServiceSafely(context, intent);
    }

    /**
     * A null context or intent is a silent no-op. Any exception from starting the service is
     * printed, logged and then dropped, so callers get no sign that the start failed.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, redirect, true, 9385, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        if (context == null || intent == null)
            return;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IkLogger.info("startCallService Exception:", e);
        }
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK;
     * CallService passes its application context, so the flag is set there. callPageInfo is put in
     * as given, even when null.
     */
    public static void openCallPage(Context context, CallPageInfo callPageInfo) {
        if (PatchProxy.proxy(new Object[]{context, callPageInfo}, null, redirect, true, 9386, new Class[]{Context.class, CallPageInfo.class}, Void.class).isSupported) {
            return;
        }
        if (context == null)
            return;
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("call_page", callPageInfo);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityLauncher.start(context, intent);
    }

    /**
     * Outgoing-call entry point; it only fixes the command to 2.
     */
    public static void startCallServiceForOut(Context context, UserInfoDetailEntity userInfoDetailEntity, String linkId, int callFrom, String verifyId, CallPageInfo callPageInfo) {
        if (PatchProxy.proxy(new Object[]{context, userInfoDetailEntity, linkId, Integer.valueOf(callFrom), verifyId, callPageInfo}, null, redirect, true, 9389, new Class[]{Context.class, UserInfoDetailEntity.class, String.class, Integer.class, String.class, CallPageInfo.class}, Void.class).isSupported) {
            return;
        }
        startCallServiceWithCommand(context, userInfoDetailEntity, linkId, callFrom, verifyId, callPageInfo, 2);
    }

    /**
     * A null context or user, or a null or empty linkId, is logged and nothing starts. verifyId is
     * put as given, possibly null, while call_page is added only when callPageInfo is present.
     */
    private static void startCallServiceWithCommand(Context context, UserInfoDetailEntity userInfoDetailEntity, String linkId, int callFrom, String verifyId, CallPageInfo callPageInfo, int command) {
        if (PatchProxy.proxy(new Object[]{context, userInfoDetailEntity, linkId, Integer.valueOf(callFrom), verifyId, callPageInfo, Integer.valueOf(command)}, null, redirect, true, 9391, new Class[]{Context.class, UserInfoDetailEntity.class, String.class, Integer.class, String.class, CallPageInfo.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (context == null || userInfoDetailEntity == null || TextUtils.isEmpty(linkId)) {
            IkLogger.info("paidvoice", "callService param error");
            return;
        }
        IkLogger.info("paidvoice", "callService linkId:" + linkId + "\t uid:" + userInfoDetailEntity.uid + "\t cmd:" + command);
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra("cmd_call", command);
        intent.putExtra("call_user", userInfoDetailEntity);
        intent.putExtra("call_linkid", linkId);
        intent.putExtra("call_from", callFrom);
        intent.putExtra("call_verify", verifyId);
        if (callPageInfo != null) {
            intent.putExtra("call_page", callPageInfo);
        }
        startServiceSafely(context, intent);
    }
}
