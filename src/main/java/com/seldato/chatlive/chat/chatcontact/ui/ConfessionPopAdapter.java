/*
 * Lists confession-pop items, binding only each item's name into the title view of an
 * adapter_confessionpop_view row. setItems swaps in a copy of the given entries and refreshes
 * every row, and getItemCount reports the list size.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ConfessionPopAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Filled only through setItems, which clears it and copies the caller's elements, so later
     * changes to the caller's list do not show here.
     */
    private ArrayList<GuardPreEntity.ConfessionPopItemInfo> items=new ArrayList<>();
    private Context context;

    public ConfessionPopAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<GuardPreEntity.ConfessionPopItemInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 9934, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        // notifyDataSetChanged redraws every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If PatchProxy reports isSupported, its result is cast and used as the holder; otherwise
        // a row is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 9935, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // parent supplies the layout params, and attach is false because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_confessionpop_view, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 9936, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        TextView title =holder.itemView.findViewById(com.seldato.chatlive.R.id.title);
        // Only name is shown; an item with a null name sets empty text.
        title.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9937, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return items.size();
    }
}
