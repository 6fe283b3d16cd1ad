/*
 * Adapter for the live-room message list. It holds LivePubMarker items and renders
 * ChatSystemMessageModel rows through SystemMessageDelegate and ChatMessageModel rows through
 * ChatMessageDelegate. Callers reset the list with clearItems and append batches with addItems;
 * both change the inherited mDatas and then notify the adapter.
 */
package com.seldato.chatlive.live.adapter

import android.content.Context
import com.seldato.chatlive.base.adapter.MultiItemTypeAdapter
import com.seldato.chatlive.base.adapter.ViewHolder
import com.seldato.chatlive.live.message.LivePubMarker
import com.seldato.chatlive.live.render.ChatMessageDelegate
import com.seldato.chatlive.live.render.SystemMessageDelegate

class ChatListAdapter(context: Context) :
    MultiItemTypeAdapter<LivePubMarker>(context, arrayListOf<LivePubMarker>()) {

    init {
        addItemViewDelegate(SystemMessageDelegate())
        addItemViewDelegate(ChatMessageDelegate())
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindWithPayloads(holder, position, payloads)
    }

    private fun bindWithPayloads(holder: ViewHolder, position: Int, payloads: List<Any?>) {
        if (!payloads.isNullOrEmpty()) {
            val key = payloads[0]
            holder.itemView
            mDatas[position]
        }
        // Binds that carry payloads still end in a full bind, so every bind redraws the whole row.
        super.onBindViewHolder(holder, position)
    }

    fun clearItems() {
        mDatas.clear()
        // Every row is removed at once, so a full data-set change is reported.
        notifyDataSetChanged()
    }

    fun addItems(data: List<LivePubMarker>) {

        // The old size is the first new position: adding 3 items to 5 reports an insert at
        // positions 5 to 7, and existing rows are not rebound.
        val start = mDatas.size
        mDatas.addAll(data)
        notifyItemRangeInserted(start, data.size)

    }
}
