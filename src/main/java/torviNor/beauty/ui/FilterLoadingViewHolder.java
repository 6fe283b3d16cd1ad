/*
 * Forwards each adapter data change to the tab so it can try to remove its loading layer.
 */
package torviNor.beauty.ui;

import androidx.recyclerview.widget.RecyclerView;

public class FilterLoadingViewHolder extends RecyclerView.AdapterDataObserver {
    FilterTab filterTab;

    @Override
    public void onChanged() {
        filterTab.scheduleLoadingRemoval();
    }
}
