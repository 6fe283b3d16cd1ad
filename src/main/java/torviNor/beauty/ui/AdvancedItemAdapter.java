/*
 * Handles a tap on an advanced beauty item. A normal tap selects the item, loads its stored or
 * preset level into both seek bars and marks the row selected. A reset tap on a row other than the
 * selected one opens the tab's confirmation dialog. In both cases the tab's advanced config is
 * then pushed to the manager whenever a non-zero gear is active.
 */
package torviNor.beauty.ui;

import torviNor.beauty.model.BeautyConfig2;
import torviNor.beauty.model.BeautyItem;

public class AdvancedItemAdapter extends TabAdapter {

    AdvancedTab tab;

    @Override
    public void onItemSelected(BeautyItem item, int realPosition, boolean clickedReset) {
        tab.selectionPending = false;

        if (!clickedReset) {
            tab.selectedIndex = realPosition;
            tab.getAdvancedConfig().selectedName = item.name;
            tab.tabListener.onEditStateChanged(true);

            // A user value saved under the item name wins over the preset level; see
            // AdvancedTab.resolveValue.
            int level = tab.resolveValue(item.name, item.defaultValue);
            tab.intensityBar.setProgress(level);
            tab.defaultBar.setProgress(item.defaultValue);

            //刷新状态
            setSelectedPosition(realPosition);
        } else {
            // 重置操作
            if (tab.selectedIndex != realPosition) {
                tab.confirmReset(realPosition, item.name);
            }
        }

        if (tab.selectionPending) {
            tab.selectedIndex = realPosition;
            tab.selectionPending = false;
        }

        // 更新配置

        if (tab.beautyConfig != null) {
            BeautyConfig2 config = tab.beautyConfig.getBeautyConfig();
            if (config.gear != 0) {
                tab.applyAdvancedConfig(config.gear);
            }
        }
    }
}
