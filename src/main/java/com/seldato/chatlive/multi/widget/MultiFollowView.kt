/*
 * Fills a compact card for one user: nickname, a portrait scaled to 40dp, and an age badge whose
 * icon and rounded background follow the user's gender. bindData is the only entry point, and it
 * must run after initViews has found the four child views. It also sizes the card through the
 * layoutParams it already has. The type argument picks either a 150dp card with no follow button
 * or a 196dp card with one. Tapping the button calls UserInfoApi.followUser for the shown user on
 * behalf of the logged-in uid, and a successful reply collapses the card to the narrower form.
 */
package com.seldato.chatlive.multi.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.common.image.ImageUrls
import com.seldato.chatlive.common.track.TrackVidioFocusButtonClick
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.tracker.Trackers
import rx.functions.Action1

class MultiFollowView: CustomBaseViewLinear {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * These child views stay null until initViews runs, and every use goes through ?., so binding
     * earlier only skips them.
     */
    private var portraitView: SimpleDraweeView? = null
    private var nickView: TextView? = null
    private var ageView: TextView? = null
    private var addButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.multi_follow_layout
    }

    override fun initViews() {
        portraitView = findViewById(R.id.multi_follow_portrait_iv)
        nickView = findViewById(R.id.multi_follow_nick_tv)
        ageView = findViewById(R.id.multi_follow_age_tv)
        addButton = findViewById(R.id.multi_follow_add_tv)
    }

    fun bindData(info: UserInfoDetailEntity?, type: Int) {
        this.visibility = View.VISIBLE
        nickView?.text = info?.nick
        // Both sides ask for 40dp converted to pixels for the current display, so the portrait URL
        // requests a square image at the size the card shows.
        val url = ImageUrls.getScaledImageUrl(info?.portrait, DensityUtils.dpToPx(AppContext.getAppContext(), 40f), DensityUtils.dpToPx(AppContext.getAppContext(), 40f))
        FrescoImageLoader.loadImage(portraitView, url, ImageRequest.CacheChoice.DEFAULT)
        // The typeface is read from the asset again on every bind.
        ageView?.setTypeface(Typeface.createFromAsset(AppContext.getAppContext().getAssets(), "rec.ttf"))
        // With a null info this shows the text null, since toString on a null receiver returns
        // that word.
        ageView?.text = info?.age.toString()
        // A null info throws here, so everything below this line can rely on a non-null user.
        if (info?.isMale ?: throw NullPointerException()) {
            val gender = resources.getDrawable(R.mipmap.user_info_man_gender_icon)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            gender.setBounds(0, 0, gender.getIntrinsicWidth(), gender.getIntrinsicHeight())
            ageView?.setCompoundDrawables(gender, null, null, null)
            // The male badge passes the same colour for both ends with an 8dp radius, while the
            // other branch passes two different colours.
            ageView?.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(AppContext.getAppContext(), 8f), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")))
        } else {
            val gender = resources.getDrawable(R.mipmap.user_info_sex_gender_icon)
            gender.setBounds(0, 0, gender.getIntrinsicWidth(), gender.getIntrinsicHeight())
            ageView?.setCompoundDrawables(gender, null, null, null)
            ageView?.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(AppContext.getAppContext(), 8f), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")))
        }

        // A type of 1 or 3 hides the follow button and narrows the card to 150dp. Any other value,
        // for example 2, shows the button at 196dp. Both branches write into layoutParams, which
        // must already be set.
        if (type == 1 || type == 3) {
            addButton?.visibility = View.GONE
            layoutParams.width = DensityUtils.dpToPx(context, 150f)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            addButton?.visibility = View.VISIBLE
            layoutParams.width = DensityUtils.dpToPx(context, 196f)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Each bindData call replaces the earlier listener, so a click always acts on the most
        // recently bound info.
        addButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // info is read at click time from the captured argument, and it has already passed
                // the null check above.
                UserInfoApi.followUser(AppContext.getAppContext(), info!!.uid, LoginManager.getInstance().getUid())
                        .doOnNext(Action1<HttpResponse<FollowResultEntitiy>> { response ->
                            if (response.isSuccess()) {
                                // Only a successful response that carries a result entity counts
                                // as followed. It collapses the card to the same 150dp form used
                                // for type 1 or 3 and sends the tracking event.
                                if (response.getResultEntity() != null) {
                                    ToastUtil.show("")
                                    addButton?.visibility = View.GONE
                                    layoutParams.width = DensityUtils.dpToPx(context, 150f)
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    Trackers.getInstance().sendTrackData(TrackVidioFocusButtonClick())
                                    // Returning here skips the error-code check below.
                                    return@Action1
                                }
                            }
                            // Any other outcome falls through to here, including a success without
                            // an entity. Only error code 1307 shows its server message.
                            if (response.getErrorCode() == 1307) {
                                ToastUtil.show(response.errorMessage)
                            }
                        })
                        .subscribe(DefaultSubscriber<HttpResponse<FollowResultEntitiy>>("MultiFollowView---------requestFollow"))
            }
        })

    }

}
