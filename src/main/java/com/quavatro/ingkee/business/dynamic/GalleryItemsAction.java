/*
 * rx callback that stores each emitted list in its GalleryManager; galleryManager must be assigned
 * before call runs, and the Object argument is cast to List without a check.
 */
package com.quavatro.ingkee.business.dynamic;

import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;

import java.util.List;

import rx.functions.Action1;

public class GalleryItemsAction implements Action1 {
    GalleryManager galleryManager;

    @Override
    public void call(Object items) {
        setItems((List) items);
    }

    public void setItems(List<IssueMediaItem> items) {
        this.galleryManager.items = items;
    }
}
