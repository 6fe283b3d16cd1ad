/*
 * Shows a tappable banner card whose look, text and tap action come from one FloatEntity.DataBean.
 * setData looks the entry's type up in FloatStats to pick background, arrow, icon and text
 * colours, fills head and body, and installs a default click listener. Greet and check-in types
 * then swap in their own listeners, and two other types recolour part of the body. Every listener
 * first checks the entry's toast text and, when it is non-empty, shows a dialog instead of acting.
 * Both constructors bind the views, so setData may be called any time after construction.
 */
package com.seldato.chatlive.main.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.seldato.chatlive.R
import com.seldato.chatlive.common.track.TrackLiveFloatClick
import com.seldato.chatlive.common.track.TrackLiveFloatShow
import com.seldato.chatlive.common.track.TrackOnlineFloat
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.homehall.widget.SignInDialog
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.bean.FloatEntity
import com.seldato.chatlive.main.bean.RecommendGreetBean
import com.seldato.chatlive.main.constant.FloatStats
import com.seldato.chatlive.main.model.UserGroupGreetModel
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.tracker.Trackers

class FloatView : FrameLayout {

    /**
     * Kept across clicks so a later check-in tap can dismiss a still-showing dialog before opening
     * a new one; null until the first check-in tap.
     */
    private var signInDialog: SignInDialog? = null

    private lateinit var rootContainer: LinearLayout
    private lateinit var iconUrlContainer: FrameLayout
    private lateinit var iconView: ImageView
    private lateinit var iconUrlView: SimpleDraweeView
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var arrowView: ImageView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Inflates the layout with this FrameLayout as parent and binds every lateinit view; setData
     * would fail on an unbound view if this had not run.
     */
    fun initViews(context: Context) {
        View.inflate(context, R.layout.layout_float_view, this)

        rootContainer = findViewById(R.id.floatview_root_container)
        iconView = findViewById(R.id.floatview_icon_iv)
        iconUrlContainer = findViewById(R.id.icon_url_container)
        iconUrlView = findViewById(R.id.icon_url)
        titleView = findViewById(R.id.floatview_title_tv)
        contentView = findViewById(R.id.floatview_content_tv)
        arrowView = findViewById(R.id.floatview_arrow_iv)


    }

    /**
     * Each call restyles the card and replaces the click listener, so the same view can be rebound
     * to another entry.
     */
    fun setData(floatEntity: FloatEntity.DataBean) {

        // The show event is sent on every bind of a live-room entry, not on each time the card
        // appears on screen.
        if (floatEntity.type == FloatStats.AUDIENCE_LIVE_ROOM.type) {
            Trackers.getInstance().sendTrackData(TrackLiveFloatShow())
        }


        val type = floatEntity.type
        val floatStats = FloatStats.findByType(type)

        // For a type with no FloatStats match, background, arrow, icon and colours keep whatever
        // the layout or an earlier bind set; only the text below changes.
        if (floatStats != null) {
            rootContainer.setBackgroundResource(floatStats.containerRes)
            arrowView.setImageResource(floatStats.arrowRes)
            // A non-empty icon_url wins over the bundled iconRes; its container is toggled
            // together with the drawee so no empty frame stays visible.
            if (!TextUtils.isEmpty(floatEntity.icon_url)) {
                iconView.visibility = View.GONE
                iconUrlView.visibility = View.VISIBLE
                iconUrlContainer.visibility = View.VISIBLE
                iconUrlView.setImageURI(floatEntity.icon_url)
            } else {
                iconView.setImageResource(floatStats.iconRes)
                iconView.visibility = View.VISIBLE
                iconUrlView.visibility = View.GONE
                iconUrlContainer.visibility = View.GONE
            }


            titleView.setTextColor(floatStats.titleColor)
            contentView.setTextColor(floatStats.contentColor)
        }


        contentView.text = floatEntity.body
        titleView.text = floatEntity.head

        // Default action: with a toast, only the dialog opens and no tracking or navigation
        // happens; otherwise fast-make-friend and live-room entries are tracked, then the link is
        // opened as a deep link.
        rootContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(floatEntity.toast)) {
                    showCommonDialog(floatEntity.toast)
                } else {
                    if (floatEntity.type == FloatStats.FAST_MAKE_FRIEND.type) {
                        Trackers.getInstance().sendTrackData(TrackOnlineFloat())
                    } else if (floatEntity.type == FloatStats.AUDIENCE_LIVE_ROOM.type) {
                        Trackers.getInstance().sendTrackData(TrackLiveFloatClick())
                    }

                    ActivityNavigator.handleDeepLink(context, floatEntity.link?.toString())
                }

            }
        })

        // Greet and check-in floats replace the default click handler set above.
        when (type) {
            // Replaces the plain body set above; with end index 4 exclusive, characters 2 and 3
            // are recoloured, so the body needs at least four characters.
            FloatStats.MINORITY.type -> {
                val string = SpannableString(floatEntity.body)
                string.setSpan(ForegroundColorSpan(Color.parseColor("")), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                contentView.text = string
            }
            // Recolours the first four characters, indices 0 to 3.
            FloatStats.CHANCE_MEET.type -> {
                val string = SpannableString(floatEntity.body)
                string.setSpan(ForegroundColorSpan(Color.parseColor("")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                contentView.text = string
            }
            // Requests a recommended greeting for the logged-in user's gender; the dialog opens
            // only on a successful response with a non-null result, and still opens after the
            // toast when the inner data is null.
            FloatStats.GREET.type -> rootContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!TextUtils.isEmpty(floatEntity.toast)) {
                        showCommonDialog(floatEntity.toast)
                    } else {
                        UserGroupGreetModel.getRecommendGreet(context, LoginManager.getInstance().gender)
                            .doOnNext(object : rx.functions.Action1<HttpResponse<RecommendGreetBean>> {
                                override fun call(resp: HttpResponse<RecommendGreetBean>) {
                                    if (resp.isSuccess) {
                                        val data = resp.resultEntity
                                        if (data != null) {
                                            if (data.data == null) {
                                                ToastUtil.show("")
                                            }
                                            val userGroupGreetDialog = UserGroupGreetDialog(context)
                                            userGroupGreetDialog.onRecommendLoaded(data)
                                            userGroupGreetDialog.show()
                                        }
                                    }
                                }
                            }).subscribe(DefaultSubscriber("FloatView userGreet"))
                    }
                }
            })
            FloatStats.CHECKIN.type -> rootContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!TextUtils.isEmpty(floatEntity.toast)) {
                        showCommonDialog(floatEntity.toast)
                    } else {
                        // Dismissing before the reference is replaced keeps a showing dialog from
                        // being left on screen without a handle.
                        if (signInDialog != null && signInDialog!!.isShowing) {
                            signInDialog!!.dismiss()
                        }
                        signInDialog = SignInDialog(context)
                        signInDialog!!.showFullScreen()
                    }
                }
            })
        }
    }


    /**
     * Cancel only closes the dialog; confirm opens the voice-recording screen and then closes it.
     */
    private fun showCommonDialog(message: String) {
        DialogHelper.createCommonDialog(context, "", message, false, "", "",
                Color.parseColor(""), Color.parseColor(""), object : InkeCommonDialog.ButtonClickListener {
            override fun onCancel(dialog: InkeCommonDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: InkeCommonDialog) {
                ActivityNavigator.openRecordVoice(context)
                dialog.dismiss()
            }
        })
    }

}
