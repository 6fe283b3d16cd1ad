/*
 * Stand-in for the Shanyan one-click-login SDK's auth-page look (not served by any registry), under
 * the obfuscated names the app's code uses: new b_2.a_2() builder, a(view, ...) custom view, a() build.
 */
package com.chuanglan.shanyan_sdk.e;

import android.view.View;

import com.chuanglan.shanyan_sdk.d.h;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    final List<CustomView> customViews;

    private b_2(a_2 builder) {
        customViews = new ArrayList<>(builder.customViews);
    }

    static final class CustomView {
        final View view;
        final boolean inTitleBar;
        final boolean clickFinishes;
        final h listener;

        CustomView(View view, boolean inTitleBar, boolean clickFinishes, h listener) {
            this.view = view;
            this.inTitleBar = inTitleBar;
            this.clickFinishes = clickFinishes;
            this.listener = listener;
        }
    }

    public static class a_2 {
        private final List<CustomView> customViews = new ArrayList<>();

        public a_2 a(View view, boolean inTitleBar, boolean clickFinishes, h listener) {
            customViews.add(new CustomView(view, inTitleBar, clickFinishes, listener));
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
