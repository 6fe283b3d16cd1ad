package com.quavatro.ingkee.base.utils.config.module;

/** Whether a module can run with the given parameter: it is on when the parameter exists. */
public class ModuleConfig {
    private final boolean enabled;

    private ModuleConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public static ModuleConfig parse(Object param) {
        return new ModuleConfig(param != null);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
