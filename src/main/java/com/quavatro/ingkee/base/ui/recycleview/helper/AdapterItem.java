/*
 * Holds only a constructor, which passes the view type and data to RecycleItemModel.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

/** Same as {@link RecycleItemModel}. */
public class AdapterItem extends RecycleItemModel {
    public AdapterItem(int type, Object data) {
        super(type, data);
    }
}
