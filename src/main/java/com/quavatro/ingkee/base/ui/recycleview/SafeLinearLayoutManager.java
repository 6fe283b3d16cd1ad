/*
 * Adds a constructor that takes orientation and reverse layout to the parent manager.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;

/** Same manager as {@link torviNor.widget.SafeLinearLayoutManager}, with an orientation. */
public class SafeLinearLayoutManager extends torviNor.widget.SafeLinearLayoutManager {
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The parent is built from the context alone, so both settings are applied afterwards
        // through their setters.
        super(context);
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }
}
