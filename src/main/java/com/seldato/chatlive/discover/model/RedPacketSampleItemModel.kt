/*
 * Shows one red-packet sample user as a list row. The adapter builds the holder through
 * SampleHolderCreator from the layout that getLayoutRes names, and bind then fills it. bind sets
 * the nickname, gives the play button a rounded colored background and bold text, and loads the
 * portrait through Fresco at 55dp square.
 */
package com.seldato.chatlive.discover.model

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.common.image.ImageUrls
import com.seldato.chatlive.redpacket.bean.RedPacketShowSampleBean
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.utils.AppContext

class RedPacketSampleItemModel(val user: RedPacketShowSampleBean.RedPacketShowUser?) : CementModel<RedPacketSampleItemModel.RedPacketSampleItemHolder>() {


    /**
     * Returns one shared factory object, so every instance creates its holders the same way.
     */
    override fun getViewHolderCreator(): CementAdapter.ViewHolderFactory<RedPacketSampleItemHolder> = SampleHolderCreator

    override fun bind(holder: RedPacketSampleItemHolder) {
        super.bind(holder)
        holder.nameView.text = user?.nick
        // The corner radius is 14.4dp converted with the row's own context, and a new drawable is
        // built on every bind.
        holder.playButton.background = ShapeDrawables.createRoundRect(DensityUtils.dpToPx(holder.itemView.context, 14.4f), Color.parseColor("#FF6661"))
        // The portrait URL asks for a 55dp by 55dp image, converted to pixels with the application
        // context rather than the row's context.
        var url = ImageUrls.getScaledImageUrl(
                user!!.portrait,
                DensityUtils.dpToPx(AppContext.getContext(), 55.0f),
                DensityUtils.dpToPx(AppContext.getContext(), 55.0f))
        // The default cache choice is used, so portraits share Fresco's main disk cache.
        FrescoImageLoader.loadImage(holder.portraitView, url, ImageRequest.CacheChoice.DEFAULT)
        //设置字符加粗
        holder.playButton.getPaint().setFakeBoldText(true)
    }

    override fun getLayoutRes(): Int = R.layout.layout_red_packet_sample_item

    /**
     * Looks up the row's views once when the holder is created, so bind only assigns values.
     */
    class RedPacketSampleItemHolder(itemView: View) : CementViewHolder(itemView) {

        val nameView = itemView.findViewById(R.id.name) as TextView
        val portraitView = itemView.findViewById(R.id.im_icon) as SimpleDraweeView
        private val typeIcon = itemView.findViewById(R.id.icon_type) as ImageView
        val playButton = itemView.findViewById(R.id.play_button) as TextView
    }

    /**
     * Gives the adapter a single stateless factory that wraps an inflated view in a holder.
     */
    object SampleHolderCreator : CementAdapter.ViewHolderFactory<RedPacketSampleItemHolder> {
        override fun create(view: View): RedPacketSampleItemHolder = createHolder(view)
        fun createHolder(view: View): RedPacketSampleItemHolder {
            return RedPacketSampleItemHolder(view)
        }
    }
}
