/*
 * RecyclerView adapter that shows one row per item, with each row displaying only the item's
 * title. Callers hand a new list to replaceItems, which copies it into the adapter's own list and
 * redraws every row. Each method first calls PatchProxy.proxy. When that call reports isSupported,
 * the method returns the proxy's result, or does nothing for void methods, and skips its own body.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class UserHomeDebugExtraAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Owned by the adapter and never replaced, only cleared and refilled. Later changes to a
     * caller's list therefore do not reach the displayed rows.
     */
    private ArrayList<UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo> itemInfos = new ArrayList();

    public UserHomeDebugExtraAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so the new list replaces the old items instead of being appended. A
     * null list makes ArrayList.addAll throw after the old items have already been cleared.
     */
    public void replaceItems(ArrayList<UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo> items) {
        if (!PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 10039, new Class[]{ArrayList.class}, Void.class).isSupported) {
            this.itemInfos.clear();
            this.itemInfos.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 10040, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row. Passing
        // false leaves attaching the row to RecyclerView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_userhomedebugextra_view, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Looks up the title TextView on every bind. The position must be within the current
        // itemInfos, which getItemCount guarantees for normal binding.
        if (!PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 10041, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            ((TextView) holder.itemView.findViewById(com.seldato.chatlive.R.id.title)).setText(this.itemInfos.get(position).title);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10042, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // The row count follows the copied list, so it changes only through replaceItems.
        return this.itemInfos.size();
    }
}
