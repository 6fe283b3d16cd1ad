/*
 * A RelativeLayout that inflates its own content and can fetch the red-packet entry state to show
 * a matching description. The request runs on the io scheduler and delivers results on the main
 * thread. A successful response with a body is passed to renderEntry before DefaultSubscriber
 * receives it, and the Subscription is kept in subscription.
 */
package com.seldato.chatlive.discover.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.discover.bean.RedPacketEntryBean
import com.seldato.chatlive.discover.model.DiscoverReqModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class DiscoverSendRedPacketsView @JvmOverloads constructor(
context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):RelativeLayout(context,attrs,defStyleAttr){

    /**
     * Holds the running entry request so that it can be unsubscribed; each fetch overwrites it.
     */
    var subscription: Subscription? = null
    init {
        // With attachToRoot true, the layout's views become children of this view, so findViewById
        // in renderEntry finds tex_desc.
        LayoutInflater.from(context).inflate(R.layout.layout_discover_sned_red_packet, this, true)
    }

    private fun getRedPacketEntryContent() {
        subscription = DiscoverReqModel.fetchRedPacketEntry(context)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Action1<HttpResponse<RedPacketEntryBean>>{ t ->
                if (t.isSuccess) {
                    // A failed response or a null result entity leaves the text unchanged.
                    t.resultEntity?.also {
                        renderEntry(it)
                    }
                }
            })
            .subscribe(DefaultSubscriber("getRedPacketEntryContent"))
    }

    private fun renderEntry(bean: RedPacketEntryBean) {
        // A null data or status, or any value other than 0, 1, 2 and 4, matches no branch, so the
        // description keeps its previous text.
        val status = bean.data?.status
        when (status) {
            // Status 4 says the user's packet has been grabbed, and status 2 says it has been
            // grabbed completely.
            4 -> {
                val descView = findViewById(R.id.tex_desc) as TextView
                descView.text = "您的红包被异性抢啦!"
            }
            2 -> {
                val descView = findViewById(R.id.tex_desc) as TextView
                descView.text = "您的红包已被异性抢完!"
            }
            // Status 0 and 1 show the promotional video-recording text.
            1, 0 -> {
                val descView = findViewById(R.id.tex_desc) as TextView
                descView.text = "撒娇发嗲叫哥哥，专属视频录制"
            }
        }
    }
}
