/*
 * Shows one row per talent item, binding only the talent text into the title view. setItems
 * replaces the internal list and redraws every row. Rows use a plain anonymous ViewHolder, so
 * child views are looked up with findViewById on every bind.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetTalentListsReqBean;

import java.util.ArrayList;

public class TalentCallAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<GetTalentListsReqBean.TalentItemInfo> items = new ArrayList<>();

    public TalentCallAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list; passing null throws from addAll.
     */
    public void setItems(ArrayList<GetTalentListsReqBean.TalentItemInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_talentcall_view, parent, false);
        return new RecyclerView.ViewHolder(view) {

        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The icon view is looked up here, but no image is set on it.
        SimpleDraweeView icon = (SimpleDraweeView) holder.itemView.findViewById(R.id.icon);
        TextView title = holder.itemView.findViewById(com.seldato.chatlive.R.id.title);
        title.setText(items.get(position).talent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
