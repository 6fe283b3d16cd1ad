package com.quavatro.ingkee.network.quality.listener;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Hears the events of one HTTP call, as QualityEventListener hands them on.
 */
public abstract class NetworkQualityListener extends EventListener {

    public interface NetworkQualityListenerFactory {
        NetworkQualityListener create(Call call);
    }
}
