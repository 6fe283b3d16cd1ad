package torviNor.beauty;

import android.content.Context;
import android.content.SharedPreferences;

import torviNor.beauty.config.BeautyStore;
import torviNor.beauty.config.OldBeautyConfig;
import torviNor.beauty.model.AdvancedConfig2;
import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.model.BeautyConfig2;
import torviNor.beauty.model.PanelState;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the beauty panel's state: each config is loaded once from the preferences (as JSON) and
 * shared by the tabs, which change it in place and hand it back to save.
 */
public class BeautyManager {
    private static final String KEY_FILTER = "filter";
    private static final String KEY_OLD_BEAUTY = "old_beauty";
    private static final String KEY_BEAUTY = "beauty";
    private static final String KEY_ADVANCED = "advanced_";
    private static final String KEY_PANEL = "panel_state";

    /** A plain Gson, so the Integer values of the maps come back as Integer. */
    private final Gson gson = new Gson();
    private final SharedPreferences preferences;
    private final Map<String, BaseConfig2> configs = new HashMap<>();

    public BeautyManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("torvinor_beauty", Context.MODE_PRIVATE);
    }

    private <T extends BaseConfig2> T load(String key, Class<T> type) {
        BaseConfig2 config = configs.get(key);
        if (config == null) {
            config = gson.fromJson(preferences.getString(key, null), type);
            if (config == null) {
                try {
                    config = type.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            config.key = key;
            configs.put(key, config);
        }
        return type.cast(config);
    }

    public BeautyStore getFilterConfig() {
        return load(KEY_FILTER, BeautyStore.class);
    }

    public OldBeautyConfig getOldBeautyConfig() {
        return load(KEY_OLD_BEAUTY, OldBeautyConfig.class);
    }

    public BeautyConfig2 getBeautyConfig() {
        return load(KEY_BEAUTY, BeautyConfig2.class);
    }

    /** The advanced values of a gear. */
    public AdvancedConfig2 getAdvancedConfig(int gear) {
        return load(KEY_ADVANCED + gear, AdvancedConfig2.class);
    }

    public PanelState loadPanelState() {
        return load(KEY_PANEL, PanelState.class);
    }

    public void savePanelState(PanelState state) {
        save(state);
    }

    /** Stores a config under the key it was loaded with; null is ignored. */
    public void save(BaseConfig2 config) {
        if (config == null || config.key == null) {
            return;
        }
        configs.put(config.key, config);
        preferences.edit().putString(config.key, gson.toJson(config)).apply();
    }

    /** Makes these advanced values the stored ones of the gear. */
    public void applyAdvancedConfig(AdvancedConfig2 config, int gear) {
        if (config == null) {
            return;
        }
        AdvancedConfig2 copy = gson.fromJson(gson.toJson(config), AdvancedConfig2.class);
        copy.key = KEY_ADVANCED + gear;
        save(copy);
    }
}
