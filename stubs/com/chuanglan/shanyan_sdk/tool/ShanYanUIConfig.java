/*
 * Stand-in for the Shanyan one-click-login SDK's auth-page look (not served by any registry).
 */
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    final List<CustomView> customViews;

    private ShanYanUIConfig(Builder builder) {
        customViews = new ArrayList<>(builder.customViews);
    }

    static final class CustomView {
        final View view;
        final boolean inTitleBar;
        final boolean clickFinishes;
        final ShanYanCustomInterface listener;

        CustomView(View view, boolean inTitleBar, boolean clickFinishes, ShanYanCustomInterface listener) {
            this.view = view;
            this.inTitleBar = inTitleBar;
            this.clickFinishes = clickFinishes;
            this.listener = listener;
        }
    }

    /**
     * Only custom views can be set here, while the SDK's builder also sets the auth page's colors,
     * texts and images.
     */
    public static class Builder {
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder addCustomView(View view, boolean inTitleBar, boolean clickFinishes,
                ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, inTitleBar, clickFinishes, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
