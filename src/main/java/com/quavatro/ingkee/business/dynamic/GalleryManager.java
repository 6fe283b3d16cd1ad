/*
 * Process-wide holder, created lazily through a nested holder class, for a shared list of gallery
 * items that GalleryItemsAction fills in. getItems hands out that same list, optionally clearing
 * every item's selection flags first, and release unsubscribes and empties it.
 */
package com.quavatro.ingkee.business.dynamic;

import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

public class GalleryManager {


    /**
     * Package-private so GalleryItemsAction can assign it; null until set and again after release().
     */
    List<IssueMediaItem> items;

    private Subscription subscription;

    private GalleryManager() {

    }

    public static final GalleryManager getInstance() {
        return SingletonHolder.instance;

    }

    private static class SingletonHolder {
        private static final GalleryManager instance = new GalleryManager();
    }


    public List<IssueMediaItem> getItems(boolean init) {


        // Resets flags in place on the shared list, so every holder of the reference sees the
        // change; null entries are skipped.
        if (init && !CollectionUtils.isEmpty(items)) {
            for (IssueMediaItem item : items) {
                if (item == null) {
                    continue;
                }
                item.isSelected = false;
                item.disable = false;
            }

        }
        return items;

    }


    public void release() {


        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        // clear runs before the field is nulled, so lists already handed out by getItems are
        // emptied too.
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }

    }

    /**
     * Orders items by date, newest first: for dates 100 and 200, the item with 200 comes first.
     * Dates compare as strings, and a null item or a null o2.date counts as equal.
     */
    static class ItemCompartor implements Serializable, Comparator<IssueMediaItem> {

        @Override
        public int compare(IssueMediaItem o1, IssueMediaItem o2) {
            if (o1 != null && o2 != null) {
                if (o2.date == null) {
                    return 0;
                }

                return o2.date.compareTo(o1.date);
            }

            return 0;
        }
    }
}
