/*
 * Stand-in for the vivo push SDK's action listener (the SDK is not served by any registry).
 */
package com.vivo.push;

public interface IPushActionListener {
    /** 0 when the action succeeded. */
    void onStateChanged(int state);
}
