/*
 * Shows sign-in days in a RecyclerView, one row per item given to setItems. Each row is inflated
 * from a single layout into a bare anonymous ViewHolder, and onBindViewHolder looks up the child
 * views on every bind. An item's is_checked flag sets the day label color and chooses between the
 * claimed marker and the title text.
 */
package com.seldato.chatlive.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.viewmodel.GetHomeSignInInfoReqBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class SignInAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect patchRedirect;
    private ArrayList<GetHomeSignInInfoReqBean.DataBean.SignItemInfo> items;
    private Context context;

    public void setItems(ArrayList<GetHomeSignInInfoReqBean.DataBean.SignItemInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 7408, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        // Copies the caller's items into the adapter's own list, so later changes to the caller's
        // list don't reach the adapter, then redraws every row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public SignInAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 7409,
                new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_signin_view, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; child views
        // are not cached here.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 7410,
                new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        TextView tV_day_num = holder.itemView.findViewById(R.id.day_num);
        SimpleDraweeView sImg_icon = holder.itemView.findViewById(R.id.icon);
        PercentLinearLayout container_geted = holder.itemView.findViewById(R.id.container_geted);
        TextView tV_content = holder.itemView.findViewById(R.id.content);
        // Positions past the end of the list are left unbound.
        if (position > items.size() - 1) {
            return;
        }
        sImg_icon.setImageURI(items.get(position).icon);
        // The day label is 1-based, so position 0 reads 第1天.
        tV_day_num.setText("第" + (position + 1) + "天");
        // Checked items get color #641FED and the claimed container, with the title hidden;
        // unchecked items get black text and show the title.
        tV_day_num.setTextColor(Color.parseColor(items.get(position).is_checked ? "#641FED" : "#000000"));
        container_geted.setVisibility(items.get(position).is_checked ? View.VISIBLE : View.GONE);
        tV_content.setVisibility(items.get(position).is_checked ? View.GONE : View.VISIBLE);
        tV_content.setText(items.get(position).title);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7411, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return items.size();
    }
}
