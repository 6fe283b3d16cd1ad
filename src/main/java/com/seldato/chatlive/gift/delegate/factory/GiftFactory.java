/*
 * Creates a continuous-gift view container and a queue presenter that wraps it, holding the
 * Context only through a WeakReference so the factory does not keep it alive. createViewContainer
 * must run first, because createPresenter passes whatever container the field holds at that
 * moment. The lifecycle hooks do nothing.
 */
package com.seldato.chatlive.gift.delegate.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter.GiftQueuePresenter;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.ContinueGiftViewContainer;
import com.seldato.chatlive.gift.view.ViewIdGenerator;

import java.lang.ref.WeakReference;

public class GiftFactory {

    private WeakReference<Context> contextRef;

    private GiftQueuePresenter presenter;
    private ContinueGiftViewContainer viewContainer;

    public GiftFactory(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public ViewGroup createViewContainer() {
        // If the Context has been garbage-collected, no container is built and the previously
        // stored container, or null, stays in the field.
        if (contextRef.get() == null) {
            return null;
        }
        viewContainer = new ContinueGiftViewContainer(contextRef.get());
        viewContainer.setId(ViewIdGenerator.generateId());
        return viewContainer;
    }

    public GiftQueuePresenter createPresenter() {
        // Uses the container from the latest successful createViewContainer; calling this first
        // passes null to the presenter.
        presenter = new GiftQueuePresenter(viewContainer);
        return presenter;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onResume() {

    }
}
