/*
 * Defines the two sides of the call screen. View2 draws the outgoing, incoming and talking states,
 * the timer, the mute and speaker icons and the resource images. Presenter receives the button
 * clicks, and the view keeps the presenter it is given through setPresenter.
 */
package com.seldato.chatlive.chat.call;

import android.content.Context;

import com.quavatro.ingkee.common.plugin.model.UserModel;

public interface CallContract {
    interface View2 {
        void setPresenter(Presenter presenter);

        void showCallOut(UserModel user);

        void showCallIn(UserModel user);

        void showTalking(UserModel user);

        void setCallTime(String time);

        void setVoiceMuted(boolean muted);

        void setSpeakerOn(boolean speakerOn);

        void showAnswerTimeout();

        /**
         * Gives the presenter a Context for binding the call service and reaching system services.
         */
        Context getContext();

        void setBg(String url);

        void setWaitAnimation(String url);

        void setWaitAnswerAnimation(String url);
    }

    interface Presenter {
        void onRetractClick();

        void onHangUpClick();

        void onAnswerClick();

        void onVoiceClick();

        void onSpeakerClick();
    }
}
