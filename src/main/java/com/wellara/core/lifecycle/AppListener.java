/*
 * Receives app-start and named-event callbacks; both default to doing nothing.
 */
package com.wellara.core.lifecycle;

import android.app.Application;

public interface AppListener {

    default void onAppCreate(Application application) {
    }

    default void onEvent(String event, Object... args) {
    }
}
