/*
 * RecyclerView adapter on BaseRecyclerAdapter that keeps no fields of its own. Its constructor
 * only forwards the context to the base class, and it overrides the base's view-holder creation
 * hook and RecyclerView's bind hook.
 */
package com.seldato.chatlive.chat.calllog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class CallLogListAdapter extends BaseRecyclerAdapter {
    public CallLogListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
