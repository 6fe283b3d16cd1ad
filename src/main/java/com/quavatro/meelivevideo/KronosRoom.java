/*
 * Binds a Java owner object to a native room session and relays calls in both directions. The
 * static block loads the native libraries and runs native_init before any instance exists. Each
 * constructor passes a weak reference to its owner into native_setup, and native code later hands
 * that reference back to the static postEvent callbacks. Those callbacks dispatch to VideoManager
 * or VideoPlayer by the owner's runtime type. postEventForStart filters and checks peer entries
 * before choosing the single or multi start call.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KronosRoom {

    /**
     * Key for kronosSetIntParam. The KRONOS_STR_PARAM values below are keys for kronosSetStrParam
     * and form a separate key space, which is why both sets start at 1.
     */
    public static final int KRONOS_INT_PARAM_LONG_TIME_ROOM = 1;

    /// 传递在平台中新注册的用户ID
    public static final int KRONOS_STR_PARAM_UID = 1;

    /// 传递客户端AppCV字段
    public static final int KRONOS_STR_PARAM_APP_CV = 2;

    /// 传递客户端系统版本号
    public static final int KRONOS_STR_PARAM_OS_VER = 3;

    /// 传递客户端用户代理字段
    public static final int KRONOS_STR_PARAM_DEV_UA = 4;

    /// 禁止视频
    public static final int OUTER_NOTIFY_FORBID_VIDEO = 1;
    /// 禁止音频
    public static final int OUTER_NOTIFY_FORBID_AUDIO = 2;

    public static final int OUTER_NOTIFY_CONTINUE = 3;

    public static final int OUTER_NOTIFY_WARNNING = 4;

    public static final int OUTER_NOTIFY_PUBLISH_CONTINUE = 5;

    static {
        // The libraries must load before native_init, because calling a native method whose
        // library is not loaded throws UnsatisfiedLinkError.
        VideoEngine.loadLibraries();
        native_init();
    }

    private long mNativeContext;

    private static native void native_init();

    private native void native_setup(Object weak_this);

    /**
     * Only a weak reference reaches native code, so the native side does not keep the owner alive,
     * and callbacks see null once the owner is collected.
     */
    public KronosRoom(Object reference) {
        native_setup(new WeakReference<Object>(reference));
    }

    public native int initRoomManager(String appID, String nickName, int isSubscribeRoom);

    public native int unInitRoomManager();

    public native int kronosStartPlay(String userID, int prefer_bps, String appID);

    public native void kronosStopPlay();

    public native int kronosStartGetInfo();

    public native int kronosStopGetInfo();

    public native void kronosStartProbeDelay(int delay_interval, String userID);

    public native int kronosSetRoomInfo(String roomInfo , String mURL, int mVBPS, int mABPS);

    public native void kronosSetIntParam(int key, int param);

    /**
     * Takes the value before the key, the reverse of kronosSetIntParam.
     */
    public native void kronosSetStrParam(String value, int key);

    public native void kronosPostEventForEnd(String roomID, int streamID);
    public native void kronosPostEventForStart(String myRoomID, String userID, String[] peerIDArr, int streamID);
    public native void kronosPostEventForMutliStart(String myRoomID, String userID, String[] peerIDArr, int[] slotIDArr, int [] locIDArr,int streamID);
    public native void kronosPostBitrateAdaptInfo(String userID, int videoBitrate, int minVideoBitrate, int maxVideoBitrate);
    public native void kronosRedispatch(boolean enable, long background_trans_interval);
    public native void kronosStopChorus(String appID);

    /**
     * Blank entries in peerArr are dropped first, and if none remain the call only logs and
     * returns. Two or more remaining peers go to the multi start call, with a room id, slot and
     * position parsed from each entry. Exactly one peer goes to the single start call, which first
     * throws RuntimeException if the parsed room id, myID or pushURL is empty. For example, {"",
     * "a"} leaves one peer and takes the single path.
     */
    public void postEventForStart(String myID, String pushURL, String [] peerArr, int streamID) {
        List<String> peerList = new ArrayList<String>();

        for (int i = 0; i < peerArr.length; ++i) {
            if (!TextUtils.isEmpty(peerArr[i])) {
                SDKToolkit.INKELOGE("ljc", "postEventForStart, mupeerUrls:"+peerArr[i]);
                peerList.add(peerArr[i]);
            }
        }
        if (peerList.size() < 1) {
            SDKToolkit.INKELOGE("ljc", "postEventForStart, peerList.size < 1");
            return;
        }
        // Sized to the filtered list rather than peerArr, so dropped blanks leave no null slots.
        String[] peerIDArr = new String[peerList.size()];
        if (peerList.size() > 1) {
            int[] slotIDArr = new int[peerList.size()];
            int[] locIDArr = new int[peerList.size()];

            for (int i = 0; i < peerList.size(); i++) {
                String peerUrl = peerList.get(i);

                peerIDArr[i] = SDKToolkit.getKrnsRoomID(peerUrl);
                slotIDArr[i] = SDKToolkit.getKrnsSlot(peerUrl);
                locIDArr[i] = SDKToolkit.getKrnsPos(peerUrl);
            }
            kronosPostEventForMutliStart(myID, pushURL, peerIDArr, slotIDArr, locIDArr, streamID);
        } else {
            for (int j = 0; j < peerList.size(); j++) {
                peerIDArr[j] = SDKToolkit.getKrnsRoomID(peerList.get(j));
                if (TextUtils.isEmpty(peerIDArr[j])){
                    throw new RuntimeException("ljc postEventForStart failed peerIDArr:["+j+"] "+peerIDArr[j]);
                }
            }
            if (TextUtils.isEmpty(myID)){
                throw new RuntimeException("ljc postEventForStart failed roomID:"+myID);
            }
            if (TextUtils.isEmpty(pushURL)){
                throw new RuntimeException("ljc postEventForStart failed userUrl:"+pushURL);
            }
            SDKToolkit.INKELOGE("ljc", "kronosPostEventForStart, roomID:"+myID+", userUrl:"+pushURL+", "+streamID);
            // pushURL is passed in the userID position of the native call.
            kronosPostEventForStart(myID, pushURL, peerIDArr, streamID);
        }
    }

    public void postBitrateAdaptInfo(String streamID, int venc_cur_bps, int venc_min_bps, int venc_max_bps) {
        kronosPostBitrateAdaptInfo(streamID, venc_cur_bps, venc_min_bps, venc_max_bps);
    }

    public native static int kronosSetUserID(String userID);

    // 用于设置房间服务地址以及端口
    public native static int kronosSetRoomSrvAddr(String addr, int port);

    // 设置使用的环境
    public native static void kronosSetKrnsEnv(int evn);

    public native void release();

    /***** callback  接口 begin *****/

    /*
    *  拉流或推流状态回调
    *
    *  @param guestUID 主播用户id
    *
    *  @param status 成功或者错误码，非0表示错误码
    *
    *  @param streamDesc 单流描述json串
    */
    private static void postEventFromNative(Object krnsroom_ref, int step, int param1, long param2, long param3, String guestUID, int status, String streamDesc)
    {
        // If the referent is null, or is neither a VideoManager nor a VideoPlayer, both instanceof
        // checks fail and the event is ignored. Only the player receives streamDesc.
        Object obj = ((WeakReference)krnsroom_ref).get();
        if (obj instanceof VideoManager) {
            VideoManager VideoManagerInstance = (VideoManager) obj;
            VideoManagerInstance.streamInfoCallback(step, param1, param2, param3, guestUID, status);
        }
        else if (obj instanceof VideoPlayer) {
            VideoPlayer videoPlayerInstance = (VideoPlayer) obj;
            videoPlayerInstance.streamInfoCallback(step, param1, param2, param3, guestUID, status, streamDesc);
        }
    }

    /*
    *  通知信息处理回调
    *  @param myRoomID 本端房间ID
    *  @param peerRoomID 对端房间ID
    *  @param reasonCode 通知信息
    */
    private static void postEventFromOuterNative(Object krnsroom_ref, String myRoomID, String peerRoomID , String id3, int reasonCode, String ext, String url) {
        Object obj = ((WeakReference)krnsroom_ref).get();
        if (obj instanceof VideoManager) {
            VideoManager VideoManagerInstance = (VideoManager) obj;
            VideoManagerInstance.outerNotifyCallback(myRoomID, peerRoomID, id3, reasonCode, ext, url);
        }
        else if (obj instanceof VideoPlayer) {
            VideoPlayer videoPlayerInstance = (VideoPlayer) obj;
            videoPlayerInstance.outerNotifyCallback(myRoomID, peerRoomID, id3, reasonCode, ext, url);
        }
    }

    /*
    *  网络质量评估回调
    *  @param buffer 理论可缓存量
    *  @param inventory 当前帧剩余量
    */
    private static void postEventFromNetQualityNative(Object krnsroom_ref, int buffer, int inventory) {
        // Only a VideoManager owner receives network quality events.
        Object obj = ((WeakReference)krnsroom_ref).get();
        if (obj instanceof VideoManager) {
            VideoManager VideoManagerInstance = (VideoManager) obj;
            VideoManagerInstance.netQualityCallback(buffer, inventory);
        }
    }

    private static void postEventFromChorusNative(Object krnsroom_ref, int step, long volumn) {
        Object obj = ((WeakReference)krnsroom_ref).get();
        // A step of -1 with a volume of -100 triggers onStopChorus. The next check is not an else
        // branch, so onStartChorus also receives those same values afterward.
        if (step == -1 && volumn==-100 && obj instanceof VideoManager) {
            ((VideoManager) obj).onStopChorus();
        }
        if (obj instanceof VideoManager) {
            VideoManager VideoManagerInstance = (VideoManager) obj;
            VideoManagerInstance.onStartChorus(step, volumn);
        }
    }
    /***** callback  接口 end *****/
}
