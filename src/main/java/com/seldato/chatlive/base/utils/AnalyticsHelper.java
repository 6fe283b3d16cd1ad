/*
 * Reports analytics to two back ends: MobclickAgent handles profile sign-in and sign-off and every
 * named event, and Trackers handles a fixed set of page and button events. trackEvent sends any
 * event name to MobclickAgent with the current uid attached, then maps the known EVENT_ names to
 * their Track objects. trackEventWithParams sends a map built by the caller to MobclickAgent only.
 * Each method first passes its arguments to PatchProxy with the shared quickRedirect, and when the
 * result reports isSupported the method's own body is skipped.
 */
package com.seldato.chatlive.base.utils;

import android.content.Context;

import com.seldato.chatlive.common.track.TrackCallVideoPage;
import com.seldato.chatlive.common.track.TrackClickCancelCallButton;
import com.seldato.chatlive.common.track.TrackClickMsgSendButton;
import com.seldato.chatlive.common.track.TrackGroupSayhi;
import com.seldato.chatlive.common.track.TrackGroupSayhiDialog;
import com.seldato.chatlive.common.track.TrackMsgView;
import com.seldato.chatlive.common.track.TrackPayGoldPage;
import com.seldato.chatlive.common.track.TrackPayMemberPage;
import com.seldato.chatlive.common.track.TrackReceiverVideoPage;
import com.seldato.chatlive.common.track.TrackSayHi;
import com.seldato.chatlive.common.track.TrackSayhiDialog;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * class for helping statistic
 */

public class AnalyticsHelper {
    /**
     * Event names are matched in the trackEvent switch, so a new name needs its own case there to
     * reach Trackers.
     */
    public static final String EVENT_SAYHI_DIALOG = "sayhi_dialog";
    public static final String EVENT_SAYHI = "sayhi";
    public static final String EVENT_GROUP_SAYHI_DIALOG = "group_sayhi_dialog";
    public static final String EVENT_GROUP_SAYHI = "group_sayhi";
    public static final String EVENT_PAY_GOLD_PAGE = "pay_gold_page";
    public static final String EVENT_PAY_MEMBER_PAGE = "pay_member_page";
    public static final String EVENT_CALL_VIDEO_PAGE = "call_video_page";
    public static final String EVENT_CLICK_CANCEL_CALL_BUTTON = "click_cancel_call_button";
    public static final String EVENT_RECEIVER_VIDEO_PAGE = "receiver_video_page";
    public static final String EVENT_MSG_VIEW = "msg_view";
    public static final String EVENT_CLICK_MSG_SEND_BUTTON = "click_msg_send_button";
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Binds the MobclickAgent profile to the id as a string, e.g. uid 1024 becomes "1024"; a zero
     * or negative uid is ignored, so no profile sign-in happens for it.
     */
    public static void signIn(int uid) {
        if (!PatchProxy.proxy(new Object[]{new Integer(uid)}, null, quickRedirect, true, 2844, new Class[]{Integer.class}, Void.class).isSupported && uid > 0) {
            MobclickAgent.onProfileSignIn("" + uid);
        }
    }

    /**
     * Ends the profile session that signIn opened.
     */
    public static void signOff() {
        if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2845, new Class[0], Void.class).isSupported) {
            MobclickAgent.onProfileSignOff();
        }
    }


    public static void trackEvent(Context context, String eventName) {
        if (!PatchProxy.proxy(new Object[]{context, eventName}, null, quickRedirect, true, 2847, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            // Each call gets a fresh map holding only the uid from LoginManager, so every event
            // sent here is tagged with the current user.
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("uid", LoginManager.getInstance().getUid());
            MobclickAgent.onEventObject(context, eventName, dataMap);

            // This runs after the MobclickAgent call, so an unknown name is still reported there
            // and only skipped here; a null eventName throws NullPointerException at this switch,
            // because switching on a null String does.
            switch (eventName) {
                case EVENT_SAYHI_DIALOG:
                    Trackers.getInstance().sendTrackData(new TrackSayhiDialog());
                    break;
                case EVENT_SAYHI:
                    Trackers.getInstance().sendTrackData(new TrackSayHi());
                    break;
                case EVENT_GROUP_SAYHI_DIALOG:
                    Trackers.getInstance().sendTrackData(new TrackGroupSayhiDialog());
                    break;
                case EVENT_GROUP_SAYHI:
                    Trackers.getInstance().sendTrackData(new TrackGroupSayhi());
                    break;
                case EVENT_PAY_GOLD_PAGE:
                    Trackers.getInstance().sendTrackData(new TrackPayGoldPage());
                    break;
                case EVENT_PAY_MEMBER_PAGE:
                    Trackers.getInstance().sendTrackData(new TrackPayMemberPage());
                    break;
                case EVENT_CALL_VIDEO_PAGE:
                    Trackers.getInstance().sendTrackData(new TrackCallVideoPage());
                    break;
                case EVENT_CLICK_CANCEL_CALL_BUTTON:
                    Trackers.getInstance().sendTrackData(new TrackClickCancelCallButton());
                    break;
                case EVENT_RECEIVER_VIDEO_PAGE:
                    Trackers.getInstance().sendTrackData(new TrackReceiverVideoPage());
                    break;
                case EVENT_MSG_VIEW:
                    Trackers.getInstance().sendTrackData(new TrackMsgView());
                    break;
                case EVENT_CLICK_MSG_SEND_BUTTON:
                    Trackers.getInstance().sendTrackData(new TrackClickMsgSendButton());
                    break;
                // Names without a case go to MobclickAgent only.
                default:
            }
        }
    }


    /**
     * Unlike trackEvent, this adds no uid and sends nothing to Trackers; a null or empty dataMap
     * drops the event entirely, so callers must put at least one entry in the map.
     */
    public static void trackEventWithParams(Context context, String eventName, Map<String, Object> dataMap) {
        if (!PatchProxy.proxy(new Object[]{context, eventName, dataMap}, null, quickRedirect, true, 2848, new Class[]{Context.class, String.class, Map.class}, Void.class).isSupported && dataMap != null && dataMap.size() > 0) {
            MobclickAgent.onEventObject(context, eventName, dataMap);
        }
    }


}
