package com.quavatro.ingkee.base.ui.recycleview.helper;

/** An item for a mixed list: its view type and its data. */
public class RecycleItemModel {
    private final int type;
    private final Object data;

    public RecycleItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
