/*
 * Wraps a given view as a RecyclerView holder without adding any state or behavior.
 */
package com.seldato.chatlive.userinfo.widget.userview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HomePageVideoViewHolder extends RecyclerView.ViewHolder {
    public HomePageVideoViewHolder(View itemView) {
        super(itemView);
    }
}
