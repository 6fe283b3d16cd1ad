package com.seldato.chatlive.common.legacy.online;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginResultEntity;
import com.seldato.chatlive.main.model.OnLineModel;

/**
 * Reports the signed-in user's online state to the server whenever the app goes to the
 * foreground or the background (HOME key included). A reply asking to log out marks the session
 * as kicked out in {@link OnLineManager}.
 */
public class OnlineSessionManager {

    private static final OnlineSessionManager INSTANCE = new OnlineSessionManager();

    public static OnlineSessionManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        report(0);
    }

    public void onBackground() {
        report(1);
    }

    public void onHomePressed() {
        report(1);
    }

    private void report(int appBackground) {
        if (LoginManager.getInstance().getUid() == 0) {
            return;
        }
        OnLineModel.fetchOnlineStatus(appBackground, 0)
                .doOnNext(response -> {
                    LoginResultEntity entity = response == null ? null : response.getResultEntity();
                    if (entity != null && entity.data != null && entity.data.need_logout) {
                        OnLineManager.getInstance().setKickedOut(entity.data.message);
                    }
                })
                .subscribe(new DefaultSubscriber<>("OnlineSessionManager.report"));
    }
}
