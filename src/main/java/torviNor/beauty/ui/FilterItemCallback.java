/*
 * Handles a tap on a filter item for a FilterTab. It records the selection and updates the tab's
 * stored filter, seek bar and video parameters. It then saves the config and reports whether any
 * listed item is still marked new.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.view.View;

import torviNor.beauty.model.BeautyItem;
import torviNor.beauty.config.BeautyStore;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.List;

public class FilterItemCallback extends TabAdapter {
    FilterTab filterTab;
    private int lastSelected;

    @Override
    public void onItemSelected(BeautyItem item, int position, boolean empty) {
        // A repeat tap on the last handled position is ignored; lastSelected starts at 0.
        if (this.lastSelected == position) {
            return;
        } else {
            BeautyStore config = filterTab.getConfig();
            this.setSelectedPosition(position);
            // An empty item drops the strength to 0 and hides the change view. It keeps the item's
            // name and leaves the stored path as it was.
            if (empty) {
                config.name = item.name;
                filterTab.seekBar.setProgress(0);
                filterTab.changeView.setVisibility(View.GONE);
                filterTab.setVideoParams(0);
            } else {
                filterTab.videoManager.loadResourcePath(3, item.path);
                filterTab.changeView.setVisibility(View.VISIBLE);
                config.name = item.name;
                config.path = item.path;
                // The bar shows the value saved for this filter name, or the item default if none
                // was saved; the indicator always marks the default.
                filterTab.seekBar.setProgress(filterTab.resolveValue(item.name, item.defaultValue));
                filterTab.setIndicatorLocation(item.defaultValue);
                filterTab.setVideoParams(filterTab.resolveValue(item.name, item.defaultValue));
            }

            this.lastSelected = position;
            if (filterTab.active && filterTab.tracking) {
                filterTab.trackFilterClick(config.name, filterTab.seekBar.getProgress());
            }

            // Saves the config after the tab has been updated.
            filterTab.setupViews();
            List<BeautyItem> items = this.getItems();
            if (filterTab.resultCallback != null && !CollectionUtils.isEmpty(items)) {
                // 任一条目满足条件时回调 true
                Context context = filterTab.getContext();
                boolean result = false;
                // Stops at the first new item, so the callback gets true if any item is new and
                // false otherwise.
                for (BeautyItem item1 : items) {
                    if (item1.isNew(context)) {
                        result = item1.isNew(context);
                        break;
                    }
                }

                filterTab.resultCallback.call(result);
            }
        }
    }
}
