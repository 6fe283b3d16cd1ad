/*
 * A subclass of BaseLiveImpl whose play, publish, volume, beauty, login and join-live methods,
 * including the three marked as overrides, all have empty bodies, so each call returns at once
 * with no effect.
 */
package com.quavatro.meelivevideo.zego;

import android.content.Context;

public class AVLiveImpl extends BaseLiveImpl {
    /** Constructor */
    AVLiveImpl() {
    }

    public void initSDK(Context context, int avType) {

    }

    public void startPlay(String streamID) {

    }

    public void stopPlay(String streamID) {

    }

    public void startPublish(String streamID) {

    }

    public void stopPublish() {

    }

    public void setVolume(String streamID, int volume) {

    }

    public void requestJoinLive() {


    }

    public void setNeParamFaceReshape(int paramType, float value) {


    }

    public void setNeParamBeauty(int paramType, float value) {


    }

    public void stopLinkPlay() {

    }

    public void release() {


    }

    public void doRealLogin(String roomID, String userID, int role) {


    }

    public void loginRoom(String roomID, String userID, int role) {

    }

    @Override
    public void loginToLongTimeRoom(String userId, String token, final int role) {

    }

    @Override
    public void acceptJoinLive(int mode, String roomID, String token, final String requestID) {

    }

    @Override
    public void cancelJoinLive(int speed, String userId, String token, String reason) {

    }
}
