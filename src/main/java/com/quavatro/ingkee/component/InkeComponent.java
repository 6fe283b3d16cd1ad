/*
 * Extends AppListener with a reCreate hook that does nothing unless overridden.
 */
package com.quavatro.ingkee.component;

import android.app.Application;

import com.wellara.core.lifecycle.AppListener;

public interface InkeComponent extends AppListener {
    default void reCreate(Application context) {
    }
}
