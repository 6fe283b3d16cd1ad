/*
 * Renders one ranked row of a close-friends list for the Cement adapter. bindData fills a
 * CloseFriendsItemHolder from the wrapped CloseFriendModel: a rank number styled by podium place,
 * the nick, the close count, the portrait, and a tag that is visible only on the logged-in user's
 * own row. Holders come from the one shared CloseFriendsHolderCreator, so every model of this type
 * uses the same creator.
 */
package com.seldato.chatlive.userinfo.model

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.homehall.model.datamodel.CloseFriendModel
import com.seldato.chatlive.login.LoginManager
import com.wellara.gaia.widget.commonui.ChatLivePortraitView
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CloseFriendsCementModel(
        val dataBean: CloseFriendModel) : CementModel<CloseFriendsCementModel.CloseFriendsItemHolder>() {

    /**
     * Every instance returns the same creator object, which holds no per-model state.
     */
    override fun getViewHolderCreator(): CementAdapter.IViewHolderCreator<CloseFriendsItemHolder> = CloseFriendsHolderCreator.INSTANCE

    override fun getLayoutRes(): Int = R.layout.adapter_close_friend_item_layout

    override fun bindData(holder: CloseFriendsItemHolder) {
        // If PatchProxy reports the call as supported, its redirect has done the binding and the
        // normal body is skipped.
        if (PatchProxy.proxy(arrayOf(holder), this, quickRedirect, false, 13166, arrayOf(CloseFriendsItemHolder::class.java), Void::class.java).isSupported) {
           return
        }
        super.bindData(holder)
        holder.num.text = dataBean.rank.toString()
        holder.num.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Text size is picked by choose from 9 and 16 depending on whether rank exceeds 99, so
        // three-digit ranks get a different size than shorter ones.
        holder.num.textSize = choose(9F, 16F, {
            dataBean.rank > 99
        })

        // Ranks 1, 2 and 3 each get their own text color and circle background; any other rank,
        // including 0 or a negative value, takes the else branch. Every branch sets both color and
        // background, so a reused holder never keeps the podium style of a previous row.
        when{
            dataBean.rank == 1 -> {
                holder.num.setTextColor(holder.num.context.resources.getColor(R.color.color_ac6a00))
                holder.num.setBackgroundResource(R.drawable.shape_bg_circle_ffffcd2d)
            }
            dataBean.rank == 2 -> {
                holder.num.setTextColor(holder.num.context.resources.getColor(R.color.color_727E99))
                holder.num.setBackgroundResource(R.drawable.shape_bg_circle_cbd6e4)
            }
            dataBean.rank == 3 -> {
                holder.num.setTextColor(holder.num.context.resources.getColor(R.color.color_C05F00))
                holder.num.setBackgroundResource(R.drawable.shape_bg_circle_ffa336)
            }
            else -> {
                holder.num.setTextColor(holder.num.context.resources.getColor(R.color.color_121212))
                holder.num.setBackgroundResource(R.drawable.tranparent_listselector)
            }
        }
        holder.nickText.text = dataBean.nick
        holder.nickText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        holder.titleText.text = dataBean.close_num.toString()
        holder.titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        holder.icon.loadPortrait(dataBean.portrait)
        // Compares the row's uid with the logged-in uid converted to Long; the else branch hides
        // the tag again because holders are reused for other rows.
        if (dataBean.uid == LoginManager.getInstance().uid.toLong()) {
            holder.tagText.visibility = View.VISIBLE
            // Rounded background with a 2 dp corner radius, converted to pixels for the current
            // display density.
            holder.tagText.background = ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.context, 2f), Color.parseColor("#EFF1F6"))
        } else {
            holder.tagText.visibility = View.GONE
        }
    }

    class CloseFriendsItemHolder(itemView: View) : CementViewHolder(itemView) {
        val num: TextView =itemView.findViewById(R.id.num)
        val icon: ChatLivePortraitView =itemView.findViewById(R.id.iv_close_friend_icon)
        val nickText: TextView =itemView.findViewById(R.id.nick)
        val titleText: TextView =itemView.findViewById(R.id.title_template)
        val tagText: TextView =itemView.findViewById(R.id.tag)
    }

    /**
     * The private constructor leaves the companion INSTANCE as the only object; create delegates
     * to createHolder, which also checks PatchProxy before building a holder for the inflated
     * view.
     */
    class CloseFriendsHolderCreator private constructor() : CementAdapter.IViewHolderCreator<CloseFriendsItemHolder> {
        override fun create(view: View): CloseFriendsItemHolder {
           return createHolder(view)
        }

        fun createHolder(view: View): CloseFriendsItemHolder{
            val result = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 13162, arrayOf(View::class.java), CloseFriendsItemHolder::class.java)
            if (result.isSupported) {
                return result.result as CloseFriendsItemHolder
            }
            return CloseFriendsItemHolder(view)
        }


        companion object {

            var quickRedirect: ChangeQuickRedirect? = null
            val INSTANCE = CloseFriendsHolderCreator()
        }
    }

    /**
     * Returns the same CloseFriendModel that was passed to the constructor.
     */
    fun getModel(): CloseFriendModel {
        return dataBean
    }

    companion object {

        var quickRedirect: ChangeQuickRedirect? = null
    }
}
