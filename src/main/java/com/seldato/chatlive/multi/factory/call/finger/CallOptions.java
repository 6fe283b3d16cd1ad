/*
 * Options object for a call feature, built with OptionsBuilder. The builder collects an enabled
 * flag and a ChargePanelController, and build wraps the builder itself. The getters read straight
 * from that builder, so a built CallOptions stays linked to it.
 */
package com.seldato.chatlive.multi.factory.call.finger;

import com.seldato.chatlive.multi.widget.ChargePanelController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 配置组件实现类
 */
public class CallOptions implements OptionComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CallOptions() {
    }

    private CallOptions(OptionsBuilder builder) {
        this.builder = builder;
    }

    public boolean isEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4555, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // false unless setEnabled(true) was called, because the builder's boolean field starts at
        // false.
        return builder.enabled;
    }

    public ChargePanelController getWidget() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4556, new Class[0], ChargePanelController.class);
        if (result.isSupported) {
            return (ChargePanelController) result.result;
        }
        // null unless setWidget was called on the builder.
        return builder.widget;
    }

    /**
     * The builder is shared, not copied. For example, calling builder.setEnabled(true) after
     * build() still makes isEnabled() on the built object return true.
     */
    public OptionsBuilder builder;

    public static final class OptionsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Setters return the builder so calls chain, e.g. new
         * OptionsBuilder().setEnabled(true).setWidget(w).build().
         */
        public OptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public OptionsBuilder setWidget(ChargePanelController widget) {
            this.widget = widget;
            return this;
        }

        private boolean enabled;
        private ChargePanelController widget;

        public OptionsBuilder() {

        }

        public CallOptions build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4557, new Class[0], CallOptions.class);
            if (result.isSupported) {
                return (CallOptions) result.result;
            }
            // Each build returns a new CallOptions, but every one of them reads this same builder.
            return new CallOptions(this);
        }
    }
}
