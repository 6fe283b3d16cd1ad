package com.seldato.chatlive.common.legacy.config;

/**
 * The name this package's callers use for
 * {@link com.seldato.chatlive.common.legacy.background.BackgroundManager}.
 */
public final class BackgroundManager {

    private BackgroundManager() {
    }

    public static com.seldato.chatlive.common.legacy.background.BackgroundManager getInstance() {
        return com.seldato.chatlive.common.legacy.background.BackgroundManager.getInstance();
    }
}
