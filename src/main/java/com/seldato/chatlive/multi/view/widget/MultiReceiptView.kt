/*
 * Shows a tappable animated badge whose look and tap action follow an integer state set from
 * outside. setReceiptState stores the state and message and sets visibility: 8 and 4 show the
 * badge, and 2 hides it. It then calls updateReceiptView, which decodes the SVGA asset on first
 * use and reuses the cached drawable after that. A tap closes the soft input, turns off
 * auto-accept, removes the window through ReceiptWindowManager and then opens a screen chosen by
 * the state. releaseVideos drops both cached drawables, so the next update decodes them again.
 */
package com.seldato.chatlive.multi.view.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.seldato.chatlive.R
import com.seldato.chatlive.chat.event.CloseSoftInputEvent
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.track.TrackMiniIconClick
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.quavatro.ingkee.base.ui.widget.CustomBaseViewFrameLayout
import com.quavatro.ingkee.tracker.Trackers
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import de.greenrobot.event.EventBus

class MultiReceiptView(context: Context) : CustomBaseViewFrameLayout(context) {

    override fun initView() {
        val backgroundImageView = findViewById<SVGAImageView>(R.id.receipt_background_iv)
        backgroundImageView.setOnClickListener {
            EventBus.getDefault().post(CloseSoftInputEvent())
            // The window is removed before any navigation, and this happens in every state,
            // including those with no branch below.
            ReceiptWindowManager.getInstance().apply {
                setAutoAccept(false)
                removeView()
            }
            // State 8 opens the ready screen with the flag cleared. State 4 opens the send-message
            // screen as a new task with the flag set. Any other state only closes the window and
            // sends the tracking event.
            when(state) {
                8 -> {
                    publicMessage?.isFromAutoReceipt = false
                    ActivityNavigator.openMultiReady(backgroundImageView.context, publicMessage, 8)
                }
                4 -> {
                    publicMessage?.isFromAutoReceipt = true
                    ActivityNavigator.openMultiSendMessageNewTask(backgroundImageView.context, publicMessage)
                }
            }
            Trackers.getInstance().sendTrackData(TrackMiniIconClick())
        }
    }

    override fun getLayoutId(): Int = R.layout.multi_receipt_view_layout

    /**
     * These are decoded animations cached per state; null means the asset is decoded again on the
     * next update.
     */
    private var receiptingVideo: SVGADrawable? = null
    private var callingVideo: SVGADrawable? = null
    /**
     * The state starts at 2, which setReceiptState maps to a hidden view.
     */
    private var state = 2
    var publicMessage: PublicMessage? = null

    /**
     * 收款视频
     */
    private fun playReceipting() {
        val parser = SVGAParser(context)
        // Decoding completes in a callback, so the drawable is cached and shown only when
        // onComplete runs. On error, the current animation just stops.
        parser.decodeFromAssets("receipt_receipting.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                receiptingVideo = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.receipt_background_iv).setImageDrawable(receiptingVideo)
                findViewById<ImageView>(R.id.place_holder_view).visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.receipt_background_iv).startAnimation()
            }

            override fun onError() {
                findViewById<SVGAImageView>(R.id.receipt_background_iv).stopAnimation()
            }
        })
    }

    /**
     * 呼叫视频
     */
    private fun playCalling() {
        // Unlike playReceipting, this stops the running animation before the new asset starts
        // decoding.
        findViewById<SVGAImageView>(R.id.receipt_background_iv).stopAnimation()
        val parser = SVGAParser(context)
        parser.decodeFromAssets("receipt_calling.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                callingVideo = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.receipt_background_iv).setImageDrawable(callingVideo)
                findViewById<ImageView>(R.id.place_holder_view).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.receipt_background_iv).startAnimation()
            }

            override fun onError() {
                findViewById<SVGAImageView>(R.id.receipt_background_iv).stopAnimation()
            }
        })
    }

    private fun updateReceiptView() {
        // Only states 8 and 4 have a branch here. For 2 or any other value, the image is left as
        // it was.
        if (state == 8) {
            /**
             * 收款
             */
            if (receiptingVideo == null) {
                playReceipting()
            } else {
                findViewById<SVGAImageView>(R.id.receipt_background_iv).stopAnimation()
                findViewById<SVGAImageView>(R.id.receipt_background_iv).setImageDrawable(receiptingVideo)
                findViewById<ImageView>(R.id.place_holder_view).visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.receipt_background_iv).startAnimation()
            }
        } else if (state == 4) {
            /**
             * 待唤起
             */
            if (callingVideo == null) {
                playCalling()
            } else {
                findViewById<SVGAImageView>(R.id.receipt_background_iv).stopAnimation()
                findViewById<SVGAImageView>(R.id.receipt_background_iv).setImageDrawable(callingVideo)
                findViewById<ImageView>(R.id.place_holder_view).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.receipt_background_iv).startAnimation()
            }
        }
    }

    fun setReceiptState(receiptState: Int, pMessage: PublicMessage?) {
        state = receiptState
        publicMessage = pMessage
        // Every state change resets the auto-receipt flag; only a tap in state 4 sets it back to
        // true.
        publicMessage?.isFromAutoReceipt = false
        when (state) {
            8 -> {
            /**
             * 收款
             */
                visibility = View.VISIBLE
            }
            2 -> {
            /**
             * 空闲中
             */
                visibility = View.GONE
            }
            4 -> {
            /**
             * 待唤起
             */
                visibility = View.VISIBLE
            }
        }
        updateReceiptView()
    }

    fun releaseVideos() {
        callingVideo = null
        receiptingVideo = null
        // After the caches are cleared, a later setReceiptState with 8 or 4 goes through
        // playReceipting or playCalling again.
        findViewById<SVGAImageView>(R.id.receipt_background_iv)?.stopAnimation()
    }

    companion object
}
