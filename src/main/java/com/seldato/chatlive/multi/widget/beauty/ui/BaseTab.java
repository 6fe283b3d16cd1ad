/*
 * Base for the beauty panel's tabs; it holds the panel, the config store, the VideoManager, the
 * tab's index and title, and one lazily created settings object. Subclasses supply that object
 * through createConfig and call markConfigChanged after edits.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;

import com.seldato.chatlive.multi.widget.beauty.BeautyConfigStore;
import com.seldato.chatlive.multi.widget.beauty.config.BaseConfig;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.meelivevideo.VideoManager;

public abstract class BaseTab extends IngKeeBaseView {
    public final int tabIndex;
    public final String title;
    protected final BeautyConfigStore configStore;
    protected final BeautyPanel panel;
    private BaseConfig config;
    protected Context context;
    protected VideoManager videoManager;

    public BaseTab(Context context, BeautyPanel beautyPanel, BeautyConfigStore configStore,
                   VideoManager videoManager, int tabIndex, String title) {
        super(context);
        this.context = context;
        this.videoManager = videoManager;
        this.tabIndex = tabIndex;
        this.title = title;
        this.configStore = configStore;
        this.panel = beautyPanel;
    }

    /**
     * Creates the config on first use and caches it. Because the cast is unchecked, a mismatched T
     * fails with a ClassCastException at the caller, and a null from createConfig is retried on
     * every call.
     */
    public <T> T getConfig() {
        if (config == null) {
            config = createConfig();
        }
        return (T) config;
    }

    public abstract BaseConfig createConfig();



    public void markConfigChanged() {
        // Raises a shared preference flag; subclasses call this first and then do their own save.
        SharedPrefs.DEFAULT.get().edit().putBoolean("key_config_flag", true).apply();
    }
}
