/*
 * RecyclerView adapter for the "more" grid. It keeps its own copy of the items and creates
 * MoreGridHolder views from a fixed layout. Each holder receives the verify code that is current
 * when the holder is created, and each holder is bound to the item at its position. Item ids are
 * the positions, and ChatInputMoreView turns stable ids on.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class MoreGridAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter: setItems copies entries in, so later edits to the caller's list are
     * not seen until setItems runs again.
     */
    private ArrayList<MoreGridItemInfo> items = new ArrayList<>();
    /**
     * Read only in createHolder, so changing it does not update holders that already exist.
     */
    private int verifyCode = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on every holder coming from createHolder.
        bindHolder((MoreGridHolder) viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public MoreGridAdapter() {
    }

    public void setItems(ArrayList<MoreGridItemInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 10397, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        this.items.clear();
        // A null or empty argument leaves the adapter with zero items.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        // A full refresh, because no finer change range is worked out.
        notifyDataSetChanged();
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }

    @NonNull
    public MoreGridHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10398, new Class[]{ViewGroup.class, Integer.class}, MoreGridHolder.class);
        if (proxyResult.isSupported) {
            return (MoreGridHolder) proxyResult.result;
        }
        // Inflating with a null parent means the item root's layout attributes are not resolved
        // against the grid.
        return new MoreGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_input_more_item, null, false), this.verifyCode);
    }

    public void bindHolder(@NonNull MoreGridHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10399, new Class[]{MoreGridHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Throws IndexOutOfBoundsException for a position outside the list. Binding within
        // getItemCount stays in range.
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10400, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so with stable ids an item that moves to another index gets a new
        // id.
        return position;
    }
}
