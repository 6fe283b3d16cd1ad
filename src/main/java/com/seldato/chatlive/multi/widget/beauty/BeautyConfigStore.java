/*
 * Reads and writes the beauty panel's saved settings objects (panel, advanced and filter), each
 * under its own fixed key in the default Pickles store. Each getter returns a newly constructed
 * default object when nothing is stored under its key, so these getters never return null. Each
 * save writes the whole object back and then calls apply() on the result.
 */
package com.seldato.chatlive.multi.widget.beauty;

import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.multi.widget.beauty.config.AdvancedConfig;
import com.seldato.chatlive.multi.widget.beauty.config.FilterConfig;
import com.seldato.chatlive.multi.widget.beauty.config.PanelConfig;

public class BeautyConfigStore {
    /**
     * When the key has no stored value, this returns a new PanelConfig that keeps its field
     * defaults, so tab and tabModel are both -1.
     */
    public PanelConfig getPanelConfig() {
        PanelConfig panelConfig = Pickles.getDefaultPickle().getObject("key-config-panel", PanelConfig.class);
        if (panelConfig == null) {
            panelConfig = new PanelConfig();
            return panelConfig;
        }
        return panelConfig;
    }

    public void savePanelConfig(PanelConfig config) {
        Pickles.getDefaultPickle().putObject("key-config-panel", config).apply();
    }

    public AdvancedConfig getAdvancedConfig() {
        AdvancedConfig advancedConfig = Pickles.getDefaultPickle().getObject("key-config-advanced", AdvancedConfig.class);
        if (advancedConfig == null) {
            advancedConfig = new AdvancedConfig();
            return advancedConfig;
        }
        return advancedConfig;
    }

    public void saveAdvancedConfig(AdvancedConfig config) {
        Pickles.getDefaultPickle().putObject("key-config-advanced", config).apply();
    }

    public FilterConfig getFilterConfig() {
        FilterConfig filterConfig = Pickles.getDefaultPickle().getObject("key-config-filter", FilterConfig.class);
        if (filterConfig == null) {
            filterConfig = new FilterConfig();
            return filterConfig;
        }
        return filterConfig;
    }

    public void saveFilterConfig(FilterConfig config) {
        Pickles.getDefaultPickle().putObject("key-config-filter", config).apply();
    }
}
