package torviNor.beauty.model;

import android.content.Context;

import torviNor.util.PreferenceHelper;

/**
 * One entry of a beauty or filter list. defaultValue is the recommended level and baseValue the
 * level shown as zero.
 */
public class BeautyItem {
    private static final String SEEN_PREFIX = "beauty_item_seen_";

    public String name;
    public int iconRes;
    public String iconPath;
    /** The filter resource of a filter item. */
    public String path;
    public int defaultValue;
    public int baseValue;
    public String type;
    /** Set for an item the user has not opened yet. */
    public boolean newItem;

    /** A new item stays new until it is first selected. */
    public boolean isNew(Context context) {
        return newItem && !PreferenceHelper.getInstance(context).getBoolean(SEEN_PREFIX + name, false);
    }

    public void onSelected(Context context) {
        if (newItem) {
            PreferenceHelper.getInstance(context).putBoolean(SEEN_PREFIX + name, true);
        }
    }
}
