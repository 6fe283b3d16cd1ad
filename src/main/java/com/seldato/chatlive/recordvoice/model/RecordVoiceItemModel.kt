/*
 * Renders one recorded-voice entry in a Cement-based list. The adapter inflates the layout from
 * getLayoutId and builds a RecordUrlHolder through the shared factory. bind then reads two flags
 * from RecordUrlData. With isPlay set, the play icon is hidden and an SVGA animation from assets
 * is decoded and started on the recording view. Otherwise the animation is stopped and the play
 * icon is shown. showDelete alone decides whether the close button is visible. Decoding is
 * asynchronous and finishes in SvgaLoadCallback.
 */
package com.seldato.chatlive.recordvoice.model

import android.view.View
import android.widget.ImageView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.recordvoice.bean.RecordUrlData
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class RecordVoiceItemModel(val dataBean: RecordUrlData) : CementModel<RecordVoiceItemModel.RecordUrlHolder>() {

    /**
     * Looks up the child views once per inflated row, so bind only has to toggle visibility and
     * start or stop the animation.
     */
    class RecordUrlHolder(itemView: View) : CementViewHolder(itemView) {
        private val rootView = itemView.findViewById<View>(com.quavatro.ingkee.common.R.id.root_view)
        val playView = itemView.findViewById<ImageView>(R.id.play_voice)
        val recordingView = itemView.findViewById<SVGAImageView>(R.id.recording_img)
        val closeView = itemView.findViewById<ImageView>(R.id.close_view)

        init {
            // The rounded gradient background is set once when the holder is created, not on every
            // bind. The 12dp radius is converted to pixels for the screen density.
            rootView.background = ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(itemView.context, 12f),
                android.graphics.Color.parseColor("#C0BCFF"),android.graphics.Color.parseColor("#BEA9FF"))
        }
    }

    /**
     * Holds no state, so this single object serves every holder the adapter creates.
     */
    object RecordUrlHolderFactory : CementAdapter.ViewHolderFactory<RecordUrlHolder> {
        override fun create(itemView: View): RecordUrlHolder {
            return RecordUrlHolder(itemView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_record_voice_item
    }

    override fun getCreator(): CementAdapter.ViewHolderFactory<RecordUrlHolder> {
        return RecordUrlHolderFactory
    }

    override fun bind(holder: RecordUrlHolder) {
        super.bind(holder)

        // Each branch sets the visibility of both views because holders are recycled, and a view
        // left untouched would keep the state of an earlier item.
        if (dataBean.isPlay){
            holder.recordingView.visibility = View.VISIBLE
            holder.playView.visibility = View.GONE

            // Every bind with isPlay set starts a fresh parse of the asset, so each rebind decodes
            // and restarts the animation.
            playSvga(holder.recordingView, "recording_voice.svga")
        }else{
            // Stopping before hiding means a recycled holder does not keep animating the previous
            // item.
            holder.recordingView.stopAnimation()
            holder.playView.visibility = View.VISIBLE
            holder.recordingView.visibility = View.GONE
        }

        if (dataBean.showDelete){
            holder.closeView.visibility = View.VISIBLE
        }else{
            holder.closeView.visibility = View.GONE
        }
    }

    //播放Svga
    private fun playSvga(view: SVGAImageView, assetUri: String) {
        val parser = SVGAParser(view.context)
        parser.decodeFromAssets(assetUri, SvgaLoadCallback(view))
    }

    //load listener
    class SvgaLoadCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val d = SVGADrawable(videoItem)
            view.setImageDrawable(d)
            view.startAnimation()
        }

        override fun onError() {
            view.stopAnimation()
        }
    }

}
