/*
 * A callback for a tapped item, given its view, data and position.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, Object data, int position);
}
