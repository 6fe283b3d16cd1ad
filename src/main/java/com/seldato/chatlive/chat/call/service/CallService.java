/*
 * Runs a single voice call as a sticky service that clients bind to through CallServiceBinder.
 * Start intents go to CallCommandHandler, and the handler, CallActionSender, CallTimer and
 * PullPlayer report back through the listener methods here. Those methods set CallManager's role
 * and status to 1,1 on an outgoing call, 2,2 on an incoming one, 2,3 on answer and 0,0 on
 * teardown. Talking plays the peer's pull stream, pushes local audio and reapplies the stored mute
 * and speaker flags. peerUser, linkId, those flags and stateListeners are shared by all these
 * paths, and endCall or onTimeout resets the status and informs listeners.
 */
package com.seldato.chatlive.chat.call.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.seldato.chatlive.chat.call.control.CallActionSender;
import com.seldato.chatlive.push.notification.NotificationChannelHelper;
import com.seldato.chatlive.chat.call.control.CallCommandHandler;
import com.seldato.chatlive.chat.call.info.CallPageInfo;
import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.call.manager.CallTimer;
import com.seldato.chatlive.chat.call.manager.MusicManager;
import com.seldato.chatlive.chat.call.manager.PullPlayer;
import com.seldato.chatlive.chat.call.manager.PushManager;
import com.seldato.chatlive.chat.call.model.CallCode;
import com.seldato.chatlive.chat.call.model.CallEndEvent;
import com.quavatro.ingkee.base.ui.toast.ToastUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class CallService extends Service implements CallActionSender.CallActionListener, CallCommandHandler.CommandListener, PullPlayer.BufferingListener, CallTimer.TimerListener {
    /**
     * Robust hot-patch hook; most methods below first pass their arguments to PatchProxy with this
     * field, and when it reports isSupported they return the patch's result instead of running
     * their body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Both media objects are created lazily by getStreamPlayer and getAudioController, so they
     * stay null until first needed; stopPlayback and onDestroy null-check them for that reason.
     */
    private PullPlayer streamPlayer;
    private PushManager audioController;

    private CallActionSender signalSender;
    private CallCommandHandler commandHandler;
    private CallTimer durationTimer;
    /**
     * Created once in onCreate and returned to every client by onBind.
     */
    private CallService.CallServiceBinder binder;
    private MusicManager musicManager;
    /**
     * Peer and link id of the current call, overwritten by onIncomingCall and onOutgoingCall.
     * Every signal sent through signalSender uses this linkId, and startTalk reads peerUser's id.
     * Both keep their values after the call ends.
     */
    private UserModel peerUser;
    private String linkId;
    /**
     * Created on the first setMicMuted call and released only in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Requested speaker routing and mute, reset to false at the start of each call and reapplied
     * to the push session in startTalk. A choice made before talking starts therefore still takes
     * effect.
     */
    private boolean speakerEnabled = false;
    private boolean micMuted = false;

    /**
     * Filled through the binder. This is an ArrayList without duplicate checks, so a listener
     * added twice is called twice per event, and each remove drops one entry.
     */
    private ArrayList<CallStateListener> stateListeners = new ArrayList<>();

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9394, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onCreate();
        // startServiceSafely uses startForegroundService on O and later, and that requires the
        // service to call startForeground soon after it starts, with a notification on a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannelHelper.getInstance().createNotificationChannels();
            startForeground(1, new Notification.Builder(this, "channel_message").build());
        }
        // The handler, sender and timer receive this service as their listener, so their callbacks
        // land in the methods below; they live from here until the service is destroyed.
        this.binder = new CallServiceBinder();
        this.musicManager = new MusicManager(getApplicationContext());
        this.commandHandler = new CallCommandHandler(this);
        this.signalSender = new CallActionSender(this);
        this.durationTimer = new CallTimer(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, Integer.valueOf(flags), Integer.valueOf(startId)}, this, redirect, false, 9395, new Class[]{Intent.class, Integer.class, Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // onCreate runs only once, but each startForegroundService call needs its own
        // startForeground. Reusing id 1 updates the same notification rather than posting another.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForeground(1, new Notification.Builder(this, "channel_message").build());
        }
        this.commandHandler.handleIntent(intent);
        // START_STICKY lets the system recreate the service after it is killed, and onStartCommand
        // then receives a null intent, which handleIntent gets as is.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Releases whatever the service may hold; the null checks cover a destroy that happens before
     * any call created the players. Listeners are cleared without being told, and role and status
     * return to 0,0 so CallManager no longer reports a call.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9396, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (streamPlayer != null) {
            streamPlayer.stop();
        }
        if (audioController != null) {
            audioController.stop();
        }
        if (durationTimer != null) {
            durationTimer.stopAll();
        }
        if (musicManager != null) {
            musicManager.stopMusic();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (!CollectionUtils.isEmpty(stateListeners)) {
            stateListeners.clear();
        }
        CallManager.getInstance().setRoleAndStatus(0, 0);
    }


    /**
     * Local teardown shared by disconnect, failure and both hang-up paths. It sends no signal, so
     * callers that must notify the peer do so first. Media, status, music and both timers are
     * stopped before listeners run, so they already see status 0. Each listener gets onHangUp,
     * then a state change to 0 with the last peer, and a CallEndEvent is posted on the default
     * greenrobot EventBus.
     */
    private void endCall() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9397, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:tohangUp");
        stopPlayback();
        CallManager.getInstance().setRoleAndStatus(0, 0);
        musicManager.stopMusic();
        durationTimer.cancelTalkCount();
        durationTimer.cancelTimeout();

        if (!CollectionUtils.isEmpty(stateListeners)) {
            for (CallStateListener listener : stateListeners) {
                listener.onHangUp();
                listener.onCallStateChangedWithUser(0, peerUser);
            }
        }
        de.greenrobot.event.EventBus.getDefault().post(new CallEndEvent());
    }

    /**
     * Stores the flag and applies it at once, creating PushManager if none exists; the stored
     * value is what startTalk reapplies.
     */
    private void setSpeakerEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(enabled)}, this, redirect, false, 9398, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.speakerEnabled = enabled;
        getAudioController().setUseSpeaker(speakerEnabled);
    }

    /**
     * Same pattern as setSpeakerEnabled, for mute; onPullBuffering also calls it each time the
     * pull stream buffers.
     */
    private void setMicMuted(boolean muted) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(muted)}, this, redirect, false, 9399, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.micMuted = muted;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        getAudioController().setMute(micMuted);
    }

    /**
     * Stops push and pull but keeps both objects for reuse by the next call.
     */
    private void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9400, new Class[0], Void.class).isSupported) {
            return;
        }
        if (audioController != null) {
            audioController.stop();
        }

        if (streamPlayer != null) {
            streamPlayer.stop();
        }
    }

    /**
     * Begins the conversation once onCallReady supplies addresses. It marks page status 3, stops
     * the music, swaps the answer timeout for the talk counter, then starts pulling the peer's
     * stream and pushing local audio.
     */
    private void startTalk(String pushAddr, String pullAddr) {
        if (PatchProxy.proxy(new Object[]{pushAddr, pullAddr}, this, redirect, false, 9401, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:startTalk");
        CallManager.getInstance().setCallPageStatus(3);
        this.musicManager.stopMusic();
        this.durationTimer.cancelTimeout();
        this.durationTimer.startTalkCount();
        // peerUser must already be set by onIncomingCall or onOutgoingCall, since its id is read
        // here.
        getStreamPlayer().play(pullAddr, peerUser.id);
        getAudioController().startPush(linkId, pushAddr, false);
        // Applied after startPush so the new push session picks up the stored mute and speaker
        // state, for example a mute chosen while ringing.
        setMicMuted(this.micMuted);
        setSpeakerEnabled(this.speakerEnabled);
        if (CollectionUtils.isEmpty(stateListeners)) {
            return;
        }
        for (CallStateListener listener : stateListeners) {
            listener.onCallStateChangedWithUser(3, peerUser);
        }
    }

    private PullPlayer getStreamPlayer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 9402, new Class[0], PullPlayer.class);
        if (proxyResult.isSupported) {
            return (PullPlayer) proxyResult.result;
        }
        // The method reference routes buffering events to onPullBuffering, which reapplies mute.
        if (this.streamPlayer == null) {
            this.streamPlayer = new PullPlayer(CallService.this::onPullBuffering);
        }
        return this.streamPlayer;
    }

    private PushManager getAudioController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 9403, new Class[0], PushManager.class);
        if (proxyResult.isSupported) {
            return (PushManager) proxyResult.result;
        }
        if (this.audioController == null) {
            this.audioController = new PushManager();
        }
        return this.audioController;
    }

    /**
     * Prepares for an incoming call. It clears any previous media and timers, resets mute and
     * speaker to off, sets role and status 2,2, opens the call page and plays the call-in music.
     * Unlike onOutgoingCall, it starts no answer timeout.
     */
    @Override
    public void onIncomingCall(UserModel peerUser, String linkId, int callFrom, CallPageInfo callPageInfo) {
        if (PatchProxy.proxy(new Object[]{peerUser, linkId, Integer.valueOf(callFrom), callPageInfo}, this, redirect, false, 9404, new Class[]{UserModel.class, String.class, Integer.class, CallPageInfo.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:call in");
        this.peerUser = peerUser;
        this.linkId = linkId;
        stopPlayback();
        durationTimer.cancelTalkCount();
        durationTimer.cancelTimeout();
        setMicMuted(false);
        setSpeakerEnabled(false);
        CallManager.getInstance().setRoleAndStatus(2, 2);
        // The application context is not an Activity, so openCallPage adds FLAG_ACTIVITY_NEW_TASK.
        CallServiceLauncher.openCallPage(getApplicationContext(), callPageInfo);
        musicManager.playCallInMusic();
    }

    /**
     * Same preparation as onIncomingCall, but with role and status 1,1 and the answer timeout
     * started. If the timeout fires while CallManager still reports the caller waiting, onTimeout
     * tears the call down.
     */
    @Override
    public void onOutgoingCall(UserModel peerUser, String linkId, int callFrom, CallPageInfo callPageInfo) {
        if (PatchProxy.proxy(new Object[]{peerUser, linkId, Integer.valueOf(callFrom), callPageInfo}, this, redirect, false, 9405, new Class[]{UserModel.class, String.class, Integer.class, CallPageInfo.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:call out");
        this.peerUser = peerUser;
        this.linkId = linkId;
        stopPlayback();
        durationTimer.startTimeout();
        durationTimer.cancelTalkCount();
        musicManager.playCallOutMusic();
        setMicMuted(false);
        setSpeakerEnabled(false);
        CallManager.getInstance().setRoleAndStatus(1, 1);
        CallServiceLauncher.openCallPage(getApplicationContext(), callPageInfo);
    }

    /**
     * Shows extra as a toast and ends the call locally without sending any signal back.
     */
    @Override
    public void onDisconnect(String extra) {
        if (PatchProxy.proxy(new Object[]{extra}, this, redirect, false, 9406, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:disconnect");
        ToastUtils.showToast(extra);
        endCall();
    }

    @Override
    public void onConfirm(String uid) {

    }

    /**
     * Replies with sendBusy for the stored linkId of the current call.
     */
    @Override
    public void onStartTalk(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9407, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:makesure");
        signalSender.sendBusy(this.linkId);
    }

    /**
     * Ends the call locally without signalling the peer.
     */
    @Override
    public void onCallFailed() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9408, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:processfinish");
        endCall();
    }

    /**
     * Starts talking when the response code passes either CallManager's accepted check or its
     * rejected check. A code that passes neither is only logged and leaves the call as it was,
     * with no teardown.
     */
    @Override
    public void onCallReady(String linkId, String pushAddr, String pullAddr, String extra, int response) {
        if (PatchProxy.proxy(new Object[]{linkId, pushAddr, pullAddr, extra, Integer.valueOf(response)}, this, redirect, false, 9409, new Class[]{String.class, String.class, String.class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:get addr ok:linkid:" + linkId + "\t pullAddr:" + pullAddr + "\t pushAddr:" + pushAddr);
        if (CallManager.getInstance().isAcceptedResponse(response)) {
            startTalk(pushAddr, pullAddr);
        } else if (CallManager.getInstance().isRejectedResponse(response)) {
            startTalk(pushAddr, pullAddr);
        }
    }

    /**
     * Becomes onRingStarted for listeners, but only while CallManager reports the caller waiting;
     * otherwise it is dropped.
     */
    @Override
    public void onWarning() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9410, new Class[0], Void.class).isSupported) {
            return;
        }
        if (CallManager.getInstance().isCallerWaiting() && !CollectionUtils.isEmpty(stateListeners)) {
            for (CallStateListener listener : stateListeners) {
                listener.onRingStarted();
            }
        }
    }

    /**
     * Acts only while the caller is still waiting, so a timeout arriving after that state has
     * changed does nothing. It sends the timeout signal, then repeats endCall's teardown steps.
     * Listeners get onWaitTimeout instead of onHangUp and a state change, and no CallEndEvent is
     * posted.
     */
    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9411, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:wait answer timeout");
        if (CallManager.getInstance().isCallerWaiting()) {
            signalSender.sendTimeout(this.linkId);
            stopPlayback();
            CallManager.getInstance().setRoleAndStatus(0, 0);
            musicManager.stopMusic();
            durationTimer.cancelTalkCount();
            durationTimer.cancelTimeout();
            if (!CollectionUtils.isEmpty(stateListeners)) {
                for (CallStateListener listener : stateListeners) {
                    listener.onWaitTimeout();
                }
            }
        }
    }

    /**
     * Forwards each count from the timer to listeners and as a CallCode event, but only while
     * isCallPageEnded holds, the same check that gates getCallDuration.
     */
    @Override
    public void onTalkCount(int count) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(count)}, this, redirect, false, 9412, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (CallManager.getInstance().isCallPageEnded()) {
            if (!CollectionUtils.isEmpty(stateListeners)) {
                for (CallStateListener listener : stateListeners) {
                    listener.onCallStateChanged(count);
                }
            }
            de.greenrobot.event.EventBus.getDefault().post(new CallCode(count));
        }
    }

    /**
     * Sends the hangup signal for the current link before the local teardown in endCall.
     */
    @Override
    public void onHangup() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9413, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:leaveRoomHangUp");
        signalSender.sendHangup(this.linkId);
        endCall();
    }

    /**
     * Like onHangup, but signals sendCancel before ending the call.
     */
    @Override
    public void onPhoneHangup() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9414, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("paidvoice", "service:phoneBreak");
        signalSender.sendCancel(this.linkId);
        endCall();
    }

    /**
     * Reapplies the stored mute flag through PushManager whenever the pull player reports
     * buffering.
     */
    @Override
    public void onPullBuffering() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9415, new Class[0], Void.class).isSupported) {
            return;
        }
        setMicMuted(this.micMuted);
    }

    /**
     * A local Binder that clients in the same process cast to CallBinderApi; as an inner class it
     * works on the service's fields and helpers directly, and it has its own redirect field for
     * Robust patches.
     */
    public class CallServiceBinder extends Binder implements CallBinderApi {
        public static ChangeQuickRedirect redirect;

        /**
         * Chooses the signal by role, then always ends the call locally. A caller sends hangup. A
         * callee sends sendAnswer when isCallPageConnected holds and hangup otherwise. With
         * neither role no signal goes out, but endCall still runs.
         */
        @Override
        public void hangUp() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 9416, new Class[0], Void.class).isSupported) {
                return;
            }
            if (CallManager.getInstance().isCaller()) {
                IkLogger.info("paidvoice", "service:binder caller tohangUp");
                signalSender.sendHangup(linkId);
            } else if (CallManager.getInstance().isCallee()) {
                if (CallManager.getInstance().isCallPageConnected()) {
                    IkLogger.info("paidvoice", "service:binder receiver reject");
                    signalSender.sendAnswer(linkId);
                } else {
                    IkLogger.info("paidvoice", "service:binder receiver hangup");
                    signalSender.sendHangup(linkId);
                }
            }
            endCall();
        }

        /**
         * Sets role 2 and status 3, stops the music, swaps the answer timeout for the talk counter
         * and sends sendReject for the link. Media do not start here; they start when onCallReady
         * supplies the stream addresses.
         */
        @Override
        public void answer() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 9417, new Class[0], Void.class).isSupported) {
                return;
            }
            IkLogger.info("paidvoice", "service:binder receiver answer");
            CallManager.getInstance().setRoleAndStatus(2, 3);
            musicManager.stopMusic();
            durationTimer.cancelTimeout();
            durationTimer.startTalkCount();
            signalSender.sendReject(linkId);
        }

        /**
         * Returns the timer's talk count while isCallPageEnded holds and 0 otherwise, so the value
         * matches what onTalkCount forwards.
         */
        @Override
        public int getCallDuration() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 9418, new Class[0], Integer.class);
            if (proxyResult.isSupported) {
                return ((Number) proxyResult.result).intValue();
            }
            if (CallManager.getInstance().isCallPageEnded()) {
                return durationTimer.getTalkCount();
            }
            return 0;
        }

        /**
         * Null until the first call sets peerUser; after that call ends, it keeps returning the
         * last peer.
         */
        @Override
        public UserModel getCallUser() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 9419, new Class[0], UserModel.class);
            if (proxyResult.isSupported) {
                return (UserModel) proxyResult.result;
            }
            return peerUser;
        }

        @Override
        public void addStateListener(CallStateListener listener) {
            if (PatchProxy.proxy(new Object[]{listener}, this, redirect, false, 9420, new Class[]{CallStateListener.class}, Void.class).isSupported) {
                return;
            }
            stateListeners.add(listener);
        }

        @Override
        public void removeStateListener(CallStateListener listener) {
            if (PatchProxy.proxy(new Object[]{listener}, this, redirect, false, 9421, new Class[]{CallStateListener.class}, Void.class).isSupported) {
                return;
            }
            stateListeners.remove(listener);
        }

        @Override
        public boolean isSpeakerEnabled() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 9422, new Class[0], Boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return speakerEnabled;
        }

        /**
         * Qualified with CallService.this to reach the outer private method; an unqualified call
         * would resolve to this binder method and recurse without end.
         */
        @Override
        public void setSpeakerEnabled(boolean enable) {
            if (PatchProxy.proxy(new Object[]{Boolean.valueOf(enable)}, this, redirect, false, 9423, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            CallService.this.setSpeakerEnabled(enable);
        }

        @Override
        public boolean isMicMuted() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 9424, new Class[0], Boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            return micMuted;
        }

        /**
         * Same delegation as setSpeakerEnabled, for the mute flag.
         */
        @Override
        public void setMicMuted(boolean muted) {
            if (PatchProxy.proxy(new Object[]{Boolean.valueOf(muted)}, this, redirect, false, 9425, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            CallService.this.setMicMuted(muted);
        }

    }
}
