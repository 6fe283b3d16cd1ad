/*
 * Generic RecyclerView holder whose subclasses bind one item of type DATA to their view, along
 * with a long-click listener to attach.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewHolder(View view) {
        super(view);
    }

    public abstract void onBind(DATA data, View.OnLongClickListener longClickListener);
}
