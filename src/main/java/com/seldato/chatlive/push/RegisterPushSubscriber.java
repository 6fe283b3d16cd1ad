package com.seldato.chatlive.push;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * Passes each registration response straight to DefaultSubscriber, which is built with a null
 * argument, and adds no handling of its own.
 */
public final class RegisterPushSubscriber extends DefaultSubscriber<HttpResponse<?>> {
    protected RegisterPushSubscriber() {
        super(null);
    }

    @Override
    public void onNext(HttpResponse<?> response) {
        super.onNext(response);
    }
}
