/*
 * Declares the operations behind both live kinds that ZegoFactory.getZegoWrapper returns. These
 * cover SDK credentials and the test environment, room login and logout, publishing, playing
 * remote streams by stream ID, camera, beauty and filter control, audio mixing, background music,
 * audio recording and join-live requests. ZegoKeeper drives the credential and test-environment
 * methods, and ZegoFactory calls release during teardown.
 */
package com.quavatro.meelivevideo.zego.interfaces;

import android.content.Context;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;

public interface IZegoSaber {

    void initSDK(Context context, int curEnvId);

    /**
     * ZegoKeeper calls this with the app ID and sign key on the audio-only instance.
     */
    void setSDKInfo(long appId, byte[] signKey);

    /**
     * Scene-specific variant; ZegoKeeper stores identical credentials under scene 1 and scene 2.
     */
    void setSDKInfo(int scene, long appId, byte[] signKey);

    void setTestEnv(boolean isTest);

    void setParent(Object parent);

    void setUseSpeaker(boolean flag);

    void setVideoEventListener(VideoEvent.EventListener listener);

    void addPlayStreamReporter(String streamID);

    void loginRoom(String roomId, String userId, int cmd);

    void loginToLongTimeRoom(String roomId, String userId, int cmd);

    void logoutRoom();

    /**
     * ZegoFactory.releaseInstance calls this just before dropping its cached instance, so a later
     * getZegoWrapper returns a new object.
     */
    void release();

    String getUID();

    boolean isPublishingStream();

    /**
     * stopPublish takes no stream ID and isPublishingStream returns one flag, so the publish side
     * tracks a single local stream.
     */
    void startPublish(String streamID);

    void stopPublish();

    void setNewSurface(Surface surface);

    void setFaceSticker(String stickerPath, boolean preview);

    void loadFilter(String filter);

    void setCameraIsFront(boolean ret);

    void setCameraIsMirror(boolean ret);

    void switchCamera();

    void setPublishMute(boolean mute);

    void setPreviewView(Surface surface);

    void resizePubView(int width, int height);

    void setPlayViewFor(Surface surface, String streamID, String renderMode);

    void setIsUseNeBeauty20(boolean isUseNeBeauty20);

    void enableSendMirror(boolean isEnable);

    void setVideoParam(int width, int height, int fps, int bitrate);

    void setCaptureParams(int width, int height, int fps, int quality, int soundLevel);

    void startPreview();

    void stopLinkPlay();

    /**
     * The play-side methods from here down take a stream ID naming the remote stream to start,
     * stop, adjust, attach a view or listener to, or query.
     */
    void startPlay(String streamID);

    void stopPlay(String streamID);

    void setVolume(String streamID, int volume);

    void updatePlayView(String streamID, Object view);

    void setFourVideo(boolean isFourVideo);

    void setSendPicture(boolean isSend, String streamID, String path);

    void setMeetStream(boolean ret);

    void setParentPlayer(Object player, String streamID);

    int getNetWorkStateValue();

    void enableVAD(boolean isVAD);

    void enableTorch(boolean isTorch);

    void setPublisherEventCallback(VideoEvent.EventListener listener);

    void setPlayerEventCallback(VideoEvent.EventListener listener, String streamID);

    boolean isPlayingStream(String streamID);

    /**
     * acceptJoinLive and cancelJoinLive take the same index, room, user key and stream ID
     * arguments, while requestJoinLive takes none.
     */
    void acceptJoinLive(int indexCount, String roomID, String uidKey, String streamId);

    void cancelJoinLive(int indexCount, String roomID, String uidKey, String streamId);

    boolean getPlayStateOpenSuccess(String streamId);

    long getPlayStateOpenTime(String streamId);

    void requestJoinLive();

    void setIsFastPull(boolean isFastPull);

    void setOriginUrl(String originUrl);

    void setForwardUrl(String url);

    int getFPS();

    int getSoundLevelOfStream(String streamId);

    void setNeedReplayAfterPub(boolean needReplayAfterPub);

    int getCaptureSoundLevel();

    void setMusicGain(int gain);

    void setVoiceGain(int gain);

    void setAlScale(float alScale);

    void setAACType(int aacType);

    void setAACBitrate(int bitrate);

    void setAudioEffectParams(String params);

    void setCommunicationMode(int userId);

    void startPlayBgMusic(String musicPath, boolean loop, long pos);

    /**
     * pauseBgMusic, resumeBgMusic and stopPlayBgMusic take no arguments, so they act on the music
     * that startPlayBgMusic started rather than on a chosen track.
     */
    void pauseBgMusic();

    void resumeBgMusic();

    void stopPlayBgMusic();

    void setMixBGImg(String backgroundImagePath);

    long getMusicPos();

    String getCurBGMusic();

    void enableBeauty(boolean enable);

    void doRealLogin(String roomId, String userid, int cmd);

    void loadBeautyResPath(String path);

    void setFaceParam(int indexId, float param);

    void setBeautyWhiteParams20(float param);

    void setBeautySmoothParams20(float param);

    void setBeautyReshape20(int indexId, float param);

    void setEnableBeauty20(boolean enable);

    void setNeParamBeauty(int type, float param);

    void setParamBeauty(int type, float param);

    void setNeParamFaceReshape(int type, float param);

    /**
     * Recording has a start and stop pair: the start call carries the file path, AAC type and
     * distortion flag, and stopRecordAudio takes nothing.
     */
    void startRecordAudio(String filepath, int aacType, boolean distortion);

    void stopRecordAudio();

    void startPlayGiftMusic(String giftPath);

    void forbidVideo(String forbidId);
}
