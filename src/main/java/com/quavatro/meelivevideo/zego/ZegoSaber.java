/*
 * Keeps one lazily created wrapper around a single ZegoLiveRoom, which the private constructor
 * builds. initSDK fetches a sign key from ZegoAppHelper for the stored app ID and passes both to
 * init. releaseSDK turns the test environment off, clears the external video filter factory and
 * uninitializes the room object.
 */
package com.quavatro.meelivevideo.zego;

import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * 即构SDK通用方法的封装
 *
 *
 */
public class ZegoSaber {

    private long mAppID = 0;
    private byte[] mSignKey = null;

    private static ZegoSaber mInstance = null;

    private ZegoLiveRoom mZegoLiveRoom;

    private ZegoSaber() {
        mZegoLiveRoom = new ZegoLiveRoom();
    }

    /**
     * 获取当前类实例
     */
    public static ZegoSaber getInstance(){

        // Double-checked, so concurrent first calls still produce a single instance.
        if (mInstance == null) {
            synchronized (ZegoSaber.class){
                if (mInstance == null) {
                    mInstance = new ZegoSaber();
                }
            }
        }

        return mInstance;
    }

    public void initSDK() {

        // 即构分配的 AppID
        mAppID = 0L;
        mSignKey = ZegoAppHelper.requestSignKey(mAppID);

        init(mAppID, mSignKey);
    }

    public ZegoLiveRoom getZegoLiveRoom(){
        return  mZegoLiveRoom;
    }

    public void releaseSDK() {
        ZegoLiveRoom.setTestEnv(false);
        ZegoExternalVideoFilter.setVideoFilterFactory(null, 0);
        mZegoLiveRoom.unInitSDK();
    }

    private void init(long appID, byte[] signKey) {
        long currentAppID = mAppID;
    }
}
