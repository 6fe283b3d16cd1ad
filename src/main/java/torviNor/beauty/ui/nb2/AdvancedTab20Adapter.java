/*
 * Handles a tap on an entry of the advanced beauty list by updating the shared AdvancedTab20
 * state, then reapplies the stored gear.
 */
package torviNor.beauty.ui.nb2;

import torviNor.beauty.model.BeautyConfig2;
import torviNor.beauty.model.BeautyItem;
import torviNor.beauty.ui.TabAdapter;

public class AdvancedTab20Adapter extends TabAdapter {

    AdvancedTab20 tab;

    @Override
    public void onItemSelected(BeautyItem item, int position, boolean itemChanged) {
        // Cleared first, so the check below only sees a dirty flag raised by calls made during
        // this selection.
        tab.dirty = false;
        if (itemChanged) {
            // When itemChanged is set, tapping the already selected position does nothing here.
            if (tab.selectedIndex != position) {
                tab.confirmSelection(position, item.name);
            }
        } else {
            tab.selectedIndex = position;
            tab.getAdvancedConfig20().selectedName = item.name;
            tab.listener.onSelectionChanged(true);
            tab.strengthBar.setProgress(tab.resolveValue(item.name, item.defaultValue));
            tab.reshapeBar.setProgress(item.defaultValue);
            setSelectedPosition(position);
        }

        if (tab.dirty) {
            tab.selectedIndex = position;
            tab.dirty = false;
        }

        // Gear 0 is skipped; any other stored gear is reapplied after every selection, whichever
        // branch ran.
        if (tab.beautyConfig != null) {
            BeautyConfig2 config2 = tab.beautyConfig.getBeautyConfig();
            if (config2.gear != 0) {
                tab.applyLevel(config2.gear);
            }
        }
    }
}
