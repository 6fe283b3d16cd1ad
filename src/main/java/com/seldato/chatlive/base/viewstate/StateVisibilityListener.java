/*
 * Callback that NewStateFrameLayout calls with the view and its state id when it shows or hides a
 * state.
 */
package com.seldato.chatlive.base.viewstate;

import android.view.View;

public interface StateVisibilityListener {
    void onStateShown(View view, int stateId);
    void onStateHidden(View view, int stateId);
}
