/*
 * Stand-in for the Shanyan one-click-login SDK's custom-view hook (not served by any registry),
 * under the obfuscated name the app's code uses: a(context, view) when the custom view is shown.
 */
package com.chuanglan.shanyan_sdk.d;

import android.content.Context;
import android.view.View;

public interface h {
    void a(Context context, View view);
}
