/*
 * Stand-in for the Shanyan one-click-login SDK's custom-view hook (not served by any registry).
 * The stand-in shows no auth page, so it never calls onClick(context, view).
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
