/*
 * Supplies a placeholder row for the Cement adapter that inflates the empty-list layout and binds
 * nothing beyond what the base class does. Its holder keeps no views of its own, and the shared
 * EmptyHolderCreator builds one holder for each inflated view.
 */
package com.seldato.chatlive.userinfo.model

import android.view.View
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EmptyCementModel : CementModel<EmptyCementModel.CloseFriendsItemHolder>() {

    override fun getViewHolderCreator(): CementAdapter.IViewHolderCreator<CloseFriendsItemHolder> = EmptyHolderCreator.INSTANCE

    override fun getLayoutRes(): Int = R.layout.recyler_empty

    override fun bindData(holder: CloseFriendsItemHolder) {
        // A supported PatchProxy redirect replaces the binding; otherwise only the base bindData
        // runs.
        if (PatchProxy.proxy(arrayOf(holder), this, quickRedirect, false, 13168, arrayOf(CloseFriendsItemHolder::class.java), Void::class.java).isSupported) {
           return
        }
        super.bindData(holder)

    }

    class CloseFriendsItemHolder(itemView: View) : CementViewHolder(itemView) {

    }

    /**
     * The private constructor leaves INSTANCE as the only creator, and createHolder returns the
     * PatchProxy result instead of a new holder when the redirect supports the call.
     */
    class EmptyHolderCreator private constructor() : CementAdapter.IViewHolderCreator<CloseFriendsItemHolder> {
        override fun create(view: View): CloseFriendsItemHolder {
            return createHolder(view)
        }

        fun createHolder(view: View): CloseFriendsItemHolder{
            val result = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 13164, arrayOf(View::class.java), CloseFriendsItemHolder::class.java)
            if (result.isSupported) {
                return result.result as CloseFriendsItemHolder
            }
            return CloseFriendsItemHolder(view)
        }


        companion object {

            var quickRedirect: ChangeQuickRedirect? = null
            val INSTANCE = EmptyHolderCreator()
        }
    }

    companion object {

        var quickRedirect: ChangeQuickRedirect? = null
    }

}
