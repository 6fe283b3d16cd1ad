/*
 * Fetches a target user's introduction for the view. The constructor fixes the loader to
 * ChatSendRepository. requestIntroduction subscribes to the loader's Observable with results
 * delivered on the Android main thread, and each emitted item is cast to UserResultModel and
 * passed to view.setData, null included. Errors and completion are left to DefaultSubscriber's own
 * handling, and the subscription is not stored, so the request cannot be cancelled from here.
 */
package com.seldato.chatlive.chat.chatroom.presenter;

import com.seldato.chatlive.chat.chatroom.IntroContract;
import com.seldato.chatlive.chat.chatroom.model.ChatSendRepository;
import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import rx.android.schedulers.AndroidSchedulers;
import com.meituan.robust.PatchProxy;

public class IntroPresenterImpl implements IntroContract.IntroPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IntroContract.IntroView view;
    private IntroContract.IntroLoader introLoader;

    public IntroPresenterImpl(IntroContract.IntroView view) {
        this.view = view;
        this.introLoader = new ChatSendRepository();
    }

    @Override
    public void requestIntroduction(int userId, String targetUserId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), targetUserId}, this, changeQuickRedirect, false, 10272, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        this.introLoader
                .load(userId, targetUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber("ObjectCardPresenter -> reqIntroduction") {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Items arrive untyped because DefaultSubscriber is used without a type
                    // argument; anything other than a UserResultModel would fail at this cast.
                    public void onNext(Object o) {
                        handleResult((UserResultModel) o);
                    }

                    public void handleResult(UserResultModel o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 10277, new Class[]{UserResultModel.class}, Void.class).isSupported) {
                            return;
                        }
                        // A null result still reaches the view, so setData must accept null.
                        if (o == null) {
                            view.setData(null);
                            return;
                        } else {
                            view.setData(o);
                        }
                    }

                });
    }


}
