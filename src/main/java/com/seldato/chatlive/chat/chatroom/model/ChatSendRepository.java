/*
 * Fetches user info for a user id and text through SendAndRecMsgCtrl, then on an IO thread turns
 * each HttpResponse into its UserResultModel, or into null when the response is missing,
 * unsuccessful or has no entity.
 */
package com.seldato.chatlive.chat.chatroom.model;

import com.seldato.chatlive.chat.chatroom.IntroContract;
import com.seldato.chatlive.chat.manager.SendAndRecMsgCtrl;
import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ChatSendRepository implements IntroContract.IntroLoader {
    @Override
    public Observable<UserResultModel> load(int userId, String info) {
        // observeOn moves the map step, and everything after it, onto the IO scheduler.
        return SendAndRecMsgCtrl.requestUserInfoUpStar(userId, info)
                .observeOn(Schedulers.io())
                .map(httpResponse -> {
                    return toUserResult(httpResponse);
                });
    }

    /**
     * Returns null instead of throwing, so load's subscribers receive null for any failed call.
     */
    private static UserResultModel toUserResult(HttpResponse result) {
        if (result == null || !result.isSuccess() || result.getResultEntity() == null) {
            return null;
        }
        return (UserResultModel) result.getResultEntity();
    }

}
