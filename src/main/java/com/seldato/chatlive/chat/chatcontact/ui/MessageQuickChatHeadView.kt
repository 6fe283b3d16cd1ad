/*
 * Header for the quick-chat message list with a pending count, a button that sends one request to
 * handle all messages, and a question icon that opens QuickChatQuestionDialog. Child views come
 * from XML and are wired in onFinishInflate. A button tap records a track event and sends the
 * request. A successful reply with a result shows a confirmation toast and notifies the
 * DealListener; any other reply shows the server's error message.
 */
package com.seldato.chatlive.chat.chatcontact.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes

import com.seldato.chatlive.R
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.chat.chatcontact.model.QuickChatApi
import com.seldato.chatlive.common.track.TrackFasthandlelistClick
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.tracker.Trackers

import rx.functions.Action1

class MessageQuickChatHeadView : RelativeLayout, View.OnClickListener {

    constructor(context: Context) : this(context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var dealListener: DealListener? = null

    /**
     * Children exist only after XML inflation finishes, so listeners are attached here rather than
     * in a constructor. The header must be inflated from XML containing deal_tev and im_question.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // the handle-all button and the question mark inside this header
        findCachedView(R.id.deal_tev).setOnClickListener(this)
        findCachedView(R.id.im_question).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == findCachedView(R.id.deal_tev)) {
            Trackers.getInstance().sendTrackData(TrackFasthandlelistClick())
            // The response is handled in doOnNext before it reaches the DefaultSubscriber.
            QuickChatApi.sendQuickChat(context)
                .doOnNext(object : Action1<HttpResponse<BaseModel>> {
                    override fun call(t: HttpResponse<BaseModel>?) {
                        handleDealResult(t!!)
                    }

                })
                .subscribe(DefaultSubscriber(" MessageQuickChatHeadView dealChat"))
        } else if (v == findCachedView(R.id.im_question)) {
            QuickChatQuestionDialog(context).show()
        }
    }

    private fun handleDealResult(response: HttpResponse<BaseModel>) {
        // Success requires both the success flag and a non-null result entity. Anything else falls
        // through to the errorMessage toast.
        if (response.isSuccess && response.getResultEntity() != null) {
            ToastUtil.show("已为您处理掉所有消息")
            // The listener is notified only on success, and only if one was set through
            // setListenner.
            dealListener?.onDealFinished()
            return
        }
        ToastUtil.show(response.errorMessage)
    }

    fun setData(count: Int) {
        // A positive count shows white text on a blue rounded rect. Zero or less shows grey text
        // on a light grey one; for example, count 0 greys the button, though its click listener
        // stays attached.
        if (count > 0) {
            (findCachedView(R.id.deal_tev) as TextView).setTextColor(Color.parseColor("#ffffff"))
            (findCachedView(R.id.deal_tev) as TextView).background =
                ShapeDrawables.createRoundRect(
                    DensityUtils.dpToPx(context, 6f),
                    Color.parseColor("#355CFE")
                )
        } else {
            (findCachedView(R.id.deal_tev) as TextView).setTextColor(Color.parseColor("#BFC6DC"))
            (findCachedView(R.id.deal_tev) as TextView).background =
                ShapeDrawables.createRoundRect(
                    DensityUtils.dpToPx(context, 6f),
                    Color.parseColor("#F6F6F6")
                )
        }
        (findCachedView(R.id.message_num) as TextView).setText(count.toString())
    }

    interface DealListener {
        fun onDealFinished()
    }

    fun setListenner(listener: DealListener) {
        this.dealListener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Caches each looked-up child by id in a lazily created map, so repeated calls from setData
     * and onClick return the same instances.
     */
    fun findCachedView(@IdRes id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.get(id)?:findViewById<View>(id).also {
            viewCache?.put(id, it)
        }
    }
}
