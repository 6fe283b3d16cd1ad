/*
 * Declares the view, presenter and loader roles for a user's introduction: the presenter asks the
 * loader for an Observable of the user model and hands what it emits to the view.
 */
package com.seldato.chatlive.chat.chatroom;

import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;

import rx.Observable;

public interface IntroContract {
    interface IntroView {
        void setData(UserResultModel model);
    }

    interface IntroPresenter {
        void requestIntroduction(int currentUserId, String targetUserId);
    }

    interface IntroLoader {
        Observable<UserResultModel> load(int currentUserId, String targetUserId);
    }
}
