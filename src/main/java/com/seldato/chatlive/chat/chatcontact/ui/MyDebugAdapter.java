/*
 * Lists debug switches, each tied to a boolean preference named by its key. setData copies the
 * given items into the adapter's own list and redraws. Each bind reads the current preference into
 * the checkbox and writes every change straight back.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug switches: each row turns a boolean preference on or off.
 */
public class MyDebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MyDebugReqBean.MyDebugItemInfo> items = new ArrayList<>();

    public MyDebugAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyDebugReqBean.MyDebugItemInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // checkbox is looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_debug_switch, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyDebugReqBean.MyDebugItemInfo item = items.get(position);
        CheckBox box = holder.itemView.findViewById(R.id.debug_switch);
        // The old listener is removed before setChecked, because a recycled row still carries the
        // previous item's listener and would otherwise write this row's stored value under the
        // previous key.
        box.setOnCheckedChangeListener(null);
        box.setText(item.title);
        box.setChecked(SharedPrefs.booleanPref(item.key, false).get());
        box.setOnCheckedChangeListener((button, checked) -> SharedPrefs.booleanPref(item.key, false).set(checked));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
