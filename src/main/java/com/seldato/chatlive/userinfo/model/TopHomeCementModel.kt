/*
 * Provides a full-width header row for a Cement list that hosts a RecylerHomeTopItemView. On each
 * bind it looks up that view in the inflated layout and hands it the hosting activity, and the
 * view does the rest of the work. The class is open, so subclasses can change layout or binding,
 * and all instances share one TopHomeHolderCreator.
 */
package com.seldato.chatlive.userinfo.model

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.homehall.view.RecylerHomeTopItemView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class TopHomeCementModel : CementModel<TopHomeCementModel.CloseFriendsItemHolder>() {

    override fun getViewHolderCreator(): CementAdapter.IViewHolderCreator<CloseFriendsItemHolder> = TopHomeCementModel.TopHomeHolderCreator.INSTANCE

    override fun getLayoutRes(): Int = R.layout.recyler_top_home

    /**
     * Returning the full span count makes the row fill a whole line in a grid, whatever its
     * position or the item count; with 4 spans, for example, it takes all 4.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }


    override fun bindData(holder: CloseFriendsItemHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, quickRedirect, false, 13161, arrayOf(CloseFriendsItemHolder::class.java), Void::class.java).isSupported) {
            return
        }
        super.bindData(holder)
        // Needs the item view's context to be a FragmentActivity, since any other context makes
        // the cast throw. The lookup runs on every bind because the holder keeps no view fields.
        holder.itemView.findViewById<RecylerHomeTopItemView>(R.id.home_top_view_recyler).bindActivity(
                holder.itemView.context as FragmentActivity)

    }

    class CloseFriendsItemHolder(itemView: View) : CementViewHolder(itemView) {

    }

    class TopHomeHolderCreator private constructor() : CementAdapter.IViewHolderCreator<CloseFriendsItemHolder> {
        override fun create(view: View): CloseFriendsItemHolder {
            return createHolder(view)
        }

        fun createHolder(view: View): CloseFriendsItemHolder{
            val result = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 13163, arrayOf(View::class.java), CloseFriendsItemHolder::class.java)
            if (result.isSupported) {
               return result.result as CloseFriendsItemHolder
            }
            return CloseFriendsItemHolder(view)
        }


        companion object {

            var quickRedirect: ChangeQuickRedirect? = null
            val INSTANCE = TopHomeCementModel.TopHomeHolderCreator()
        }
    }

    companion object {

        var quickRedirect: ChangeQuickRedirect? = null
    }

}
