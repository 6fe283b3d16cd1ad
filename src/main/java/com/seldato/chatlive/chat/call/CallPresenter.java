/*
 * Drives the call screen from the state of a bound CallService. The constructor attaches itself to
 * the view and binds the service. Once the service is connected, enterCallPage registers this
 * object as a state listener and picks the outgoing, incoming or talking page from the status code
 * passed in. Button clicks and service callbacks then call into the service and update the view.
 * Hang-up, wait timeout, state 0 and init errors each post a LinkIdParam carrying callId on
 * EventBus. release must be called when the page goes away to stop vibration, detach the listener
 * and unbind.
 */
package com.seldato.chatlive.chat.call;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import com.seldato.chatlive.chat.call.model.LinkAction;
import com.seldato.chatlive.chat.call.model.LinkIdParam;
import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.call.net.resp.CallChatResResp;
import com.seldato.chatlive.chat.call.service.CallBinderApi;
import com.seldato.chatlive.chat.call.service.CallService;
import com.seldato.chatlive.chat.call.service.CallStateListener;
import com.seldato.chatlive.chat.utils.DurationFormatUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.logger.IkLogger;

import de.greenrobot.event.EventBus;

public class CallPresenter implements CallContract.Presenter, CallStateListener {

    private CallContract.View2 view;
    private CallBinderApi callService;
    private ServiceConnection serviceConnection;
    private Vibrator vibrator;
    /**
     * Set once by the constructor and used by enterCallPage to choose the first page; 0 counts as
     * an init error.
     */
    private int callStatus;
    /**
     * Carried by every posted LinkIdParam and LinkAction; null until setCallId is called.
     */
    private String callId;

    public CallPresenter(CallContract.View2 view, int callStatus) {
        this.view = view;
        this.view.setPresenter(this);
        this.callStatus = callStatus;

        bindCallService();
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    private void bindCallService() {
        // When the service is already bound, the page is shown at once instead of binding again.
        if (callService == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // The binder the service returns implements CallBinderApi, so it is used
                    // directly as the call API.
                    callService = (CallBinderApi) iBinder;
                    enterCallPage();
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };

            Intent intent = new Intent(view.getContext(), CallService.class);
            // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then fires
            // asynchronously, once the service is connected.
            view.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        else {
            enterCallPage();
        }
    }

    private void enterCallPage() {
        if (view == null) {
            return;
        }

        // With no service or a zero status no page can be shown, so the same LinkIdParam event
        // used for hang-up is posted instead.
        if (callService == null || callStatus == 0) {
            IkLogger.info("paidvoice", "CallPage: init error");

            EventBus.getDefault().post(new LinkIdParam(callId));

            return;
        }

        // Registered before any page is shown, so service state changes reach
        // onCallStateChangedWithUser and the other callbacks.
        callService.addStateListener(this);

        // 2: incoming call, 1: outgoing call, 3: connected
        if (callStatus == 2) {
            showCallInPage();
        }
        else if (callStatus == 1) {
            showCallOutPage();
        }
        else if (callStatus == 3) {
            showTalkPage();
        }
    }

    public void showCallOutPage() {
        IkLogger.info("paidvoice", "CallPage: toCallOutPage");
        // Only the incoming page starts vibration, so the other pages cancel it in case the call
        // began as incoming.
        stopVibration();
        view.showCallOut(callService.getCallUser());
    }

    public void showCallInPage() {
        IkLogger.info("paidvoice", "CallPage: toCallInPage");
        view.showCallIn(callService.getCallUser());
        startVibration();
    }

    public void showTalkPage() {
        IkLogger.info("paidvoice", "CallPage: toTalkPage");
        stopVibration();
        view.showTalking(callService.getCallUser());
        view.setSpeakerOn(callService.isMicMuted());
        view.setVoiceMuted(callService.isSpeakerEnabled());
        view.setCallTime(DurationFormatUtils.formatDuration(callService.getCallDuration()));
    }

    @Override
    public void onRetractClick() {
        IkLogger.info("paidvoice", "CallPage: retractClick");
        EventBus.getDefault().post(new LinkAction(callId, callService.getCallDuration()));
    }

    @Override
    public void onHangUpClick() {
        IkLogger.info("paidvoice", "CallPage: hangUp Click");
        callService.hangUp();

        EventBus.getDefault().post(new LinkIdParam(callId));
    }

    @Override
    public void onAnswerClick() {
        IkLogger.info("paidvoice", "CallPage: answer Click");
        // The view switches to the talking page, which also stops vibration, before the service is
        // told to answer.
        showTalkPage();
        callService.answer();
    }

    @Override
    public void onVoiceClick() {
        if (view == null || callService == null) {
            return;
        }

        // Reads the current flag, flips it and sends the flipped value to both the service and the
        // view, so the icon follows the service state.
        boolean muted = callService.isSpeakerEnabled();

        callService.setSpeakerEnabled(!muted);
        view.setVoiceMuted(!muted);
    }

    @Override
    public void onSpeakerClick() {
        if (view == null || callService == null) {
            return;
        }

        // The same flip-and-mirror step as onVoiceClick, applied to the other flag.
        boolean muted = callService.isMicMuted();

        callService.setMicMuted(!muted);
        view.setSpeakerOn(!muted);
    }

    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void startVibration() {
        if (view == null) {
            return;
        }

        if (vibrator == null) {
            vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (vibrator != null) {
            // The pattern {1000, 1000} means wait 1 s, then vibrate 1 s, and repeat index 0 loops
            // it from the start until stopVibration cancels it.
            vibrator.vibrate(new long[]{1000,  1000}, 0);
        }
    }

    public void release() {
        stopVibration();

        if (callService != null) {
            callService.removeStateListener(this);
        }

        // Only unbinds when bindCallService created a connection.
        if (serviceConnection != null) {
            view.getContext().unbindService(serviceConnection);
        }
    }

    @Override
    public void onCallStateChangedWithUser(int state, UserModel user) {
        IkLogger.info("paidvoice", "CallPage: status:" + state);

        // State 0 stops vibration and posts LinkIdParam, state 3 shows the talking page, and any
        // other state is only logged.
        if (state == 0) {
            stopVibration();
            EventBus.getDefault().post(new LinkIdParam(callId));
        }
        else if (state == 3) {
            showTalkPage();
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        if (view == null) {
            return;
        }

        view.setCallTime(DurationFormatUtils.formatDuration(state));
    }

    @Override
    public void onRingStarted() {
        if (view == null) {
            return;
        }

        view.showAnswerTimeout();
    }

    @Override
    public void onWaitTimeout() {
        EventBus.getDefault().post(new LinkIdParam(callId));
    }

    @Override
    public void onHangUp() {
        EventBus.getDefault().post(new LinkIdParam(callId));
    }

    public void applyCallResources(CallChatResResp resp) {
        if (resp == null || view == null) {
            return;
        }

        if (!TextUtils.isEmpty(resp.background_url)) {
            view.setBg(resp.background_url);
        }

        // The background is applied even after the call page has ended; the waiting animations are
        // not.
        if (CallManager.getInstance().isCallPageEnded()) {
            return;
        }

        if (!TextUtils.isEmpty(resp.waiting_url)) {
            view.setWaitAnimation(resp.waiting_url);
        }

        // The caller returns here, so only the answering side receives the listen animation URL.
        if (CallManager.getInstance().isCaller()) {
            return;
        }

        if (!TextUtils.isEmpty(resp.listen_url)) {
            view.setWaitAnswerAnimation(resp.listen_url);
        }
    }
}
