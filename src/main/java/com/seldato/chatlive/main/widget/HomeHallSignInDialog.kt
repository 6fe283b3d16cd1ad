/*
 * Shows the home-hall sign-in dialog. As soon as it is built, it requests the sign-in award
 * status, fills in texts and starts SVGA animations from the reply, and lets the user send the
 * check-in request from the action button. The award request's subscription is kept in a field so
 * that dismiss can cancel it, along with stopping running animations and clearing the held
 * activity references. A MainActivity passed to setMainActivity also receives the award entity,
 * but only if it is set before the reply arrives. Every method opens with a PatchProxy guard that
 * returns early when PatchProxy reports the call as handled.
 */
package com.seldato.chatlive.main.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.seldato.chatlive.MainActivity
import com.seldato.chatlive.R
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.network.ChatURLBuilder
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.common.track.TrackCheckinPopupClick
import com.seldato.chatlive.finance.MemberChargeActivity
import com.seldato.chatlive.main.bean.SignInAwardDialogEntity
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.model.CheckInBean
import com.quavatro.ingkee.base.ui.dialog.CommonDialog
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.network.builder.UrlBuilder
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.tracker.Trackers
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import rx.Observable
import rx.Subscription
import rx.functions.Action1

class HomeHallSignInDialog(context: Context) : CommonDialog(context) {

    /**
     * Holds only the award-status request started in init, so that dismiss can unsubscribe it if
     * the reply has not arrived yet.
     */
    private var subscription: Subscription? = null
    /**
     * Bound to sign_in_charge_hint in init, after the content view is set; the getter just returns
     * the stored view.
     */
    val signInChargeHint: TextView?
        get() {
            return field
        }
    private var memberChargeActivity: MemberChargeActivity? = null

    /**
     * Optional receiver of the award reply; dismiss sets it back to null so the dialog stops
     * referencing the activity.
     */
    private var mainActivity: MainActivity? = null

    /**
     * Order matters: setContentView has to run before any findViewById, including the lookups done
     * later in the reply handler started by requestAwardStatus.
     */
    init {
        setContentView(R.layout.dialog_home_hall_sign_in)
        requestAwardStatus()
        findViewById<Button>(R.id.cancel_sign_in_button)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // When PatchProxy reports this call as supported, it has already handled
                        // the call, and the body below is skipped; every method in this file uses
                        // the same guard with its own number.
                        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13231,
                                        arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                            return
                        }
                        dismiss()
                    }
                })
        signInChargeHint = findViewById(R.id.sign_in_charge_hint)
    }

    /**
     * Only a reply that arrives after this call is forwarded to the activity, because the request
     * is already running from init.
     */
    fun setMainActivity(mainActivity: MainActivity) {
        if (PatchProxy.proxy(arrayOf<Any?>(mainActivity), this, changeQuickRedirect, false, 13240,
                        arrayOf<Class<*>>(MainActivity::class.java), Void::class.java).isSupported) {
            return
        }
        this.mainActivity = mainActivity

    }

    private fun playSvga(view: SVGAImageView, assetName: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, assetName), this, changeQuickRedirect, false, 13241,
                        arrayOf<Class<*>>(SVGAImageView::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        // The asset is parsed by SVGAParser, and the result goes to a new SvgaLoadCallback, which
        // sets and starts the animation on the given view.
        SVGAParser(this.context).decodeFromAssets(assetName, SvgaLoadCallback(view))
    }

    private fun requestAwardStatus() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13242,
                        arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // fetchSignInAward can return null; the safe calls then leave subscription null, and
        // nothing is requested or rendered.
        subscription = fetchSignInAward(context)?.doOnNext(object : Action1<HttpResponse<SignInAwardDialogEntity>> {
            override fun call(response: HttpResponse<SignInAwardDialogEntity>) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 13251,
                                arrayOf<Class<*>>(HttpResponse::class.java), Void::class.java).isSupported) {
                    return
                }
                // Both the success flag and a non-null body are required; otherwise the dialog
                // keeps the texts and images from its layout.
                if (response.isSuccess && response.resultEntity != null) {
                    renderAward(response.resultEntity)
                    val activity = mainActivity
                    // Runs after renderAward, so the dialog's views are filled before the activity
                    // handles the same entity.
                    activity?.handleSignInAward(response.resultEntity)
                }
            }
        })
                ?.subscribe(DefaultSubscriber("HomeHallSignInDialog -----getSignInAwardDialogStatus"))
    }

    private fun renderAward(entity: SignInAwardDialogEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect, false, 13243,
                        arrayOf<Class<*>>(SignInAwardDialogEntity::class.java), Void::class.java).isSupported) {
            return
        }
        // A reply without data leaves the texts untouched, sets no listener on the goto button and
        // starts no animation.
        entity.data?.let { data ->
            val txtConent: TextView = findViewById(R.id.sign_in_content_text)
            txtConent.text = data.content
            val txtDays: TextView = findViewById(R.id.sign_in_days_text)
            txtDays.text = data.day

            findViewById<Button>(R.id.goto_sign_in_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13255,
                                    arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                        return
                    }
                    // Sends the check-in request on each tap; this subscription is not stored in
                    // the subscription field, so dismiss does not unsubscribe it.
                    UserInfoApi.getCheckIn().doOnNext(object : Action1<ObjectResponser<CheckInBean>> {
                        override fun call(response: ObjectResponser<CheckInBean>) {
                            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 13252,
                                            arrayOf<Class<*>>(ObjectResponser::class.java), Void::class.java).isSupported) {
                                return
                            }
                            if (response.isSuccess) {
                                // On success, the toast text is bonus.msg from the reply, shown
                                // centered and pushed down by 10 dp converted to pixels.
                                val toast = ToastUtil.makeText(response.entity.data.bonus.msg, Toast.LENGTH_SHORT)
                                toast.setGravity(Gravity.CENTER, 0,
                                        DensityUtils.dpToPx(context, 10f))
                                toast.show()
                            } else {
                                ToastUtil.show(response.errorMessage)
                            }
                            // Runs on both success and failure: it follows the award's deep link
                            // and then closes the dialog.
                            ActivityNavigator.handleDeepLink(context, entity.data?.link)
                            dismiss()
                        }
                    }).subscribe(DefaultSubscriber("check in request"))
                    // The click event is tracked on every tap, right away, without waiting for the
                    // check-in reply.
                    Trackers.getInstance().sendTrackData(TrackCheckinPopupClick())
                }
            })
            playAwardAnimation(data)
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13244,
                        arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The window is closed first; the cleanup below then cancels the pending award request and
        // stops both animations.
        super.dismiss()
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
        // Each image view is looked up again here; stopAnimation(true) is called only on the views
        // that are still animating.
        if (findViewById<SVGAImageView>(R.id.sign_in_award_type_img).isAnimating) {
            findViewById<SVGAImageView>(R.id.sign_in_award_type_img).stopAnimation(true)
        }
        if (findViewById<SVGAImageView>(R.id.sign_in_bg).isAnimating) {
            findViewById<SVGAImageView>(R.id.sign_in_bg).stopAnimation(true)
        }
        // Both activity references are cleared, so a later award reply has no activity to forward
        // to.
        memberChargeActivity = null
        mainActivity = null
    }

    private fun playAwardAnimation(bean: SignInAwardDialogEntity.DataBean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bean), this, changeQuickRedirect, false, 13245,
                        arrayOf<Class<*>>(SignInAwardDialogEntity.DataBean::class.java), Void::class.java).isSupported) {
            return
        }
        // The background animation starts for every reply with data, whatever the award type is.
        val imgAward = findViewById<SVGAImageView>(R.id.sign_in_bg)
        playSvga(imgAward, "bg_dialog_signin.svga")

        // Each known type plays its own asset into the same sign_in_award_type_img view; a null
        // type or any other value leaves that view without an animation.
        when (bean?.type) {
            "coin" -> {
                val img = findViewById<SVGAImageView>(R.id.sign_in_award_type_img)
                playSvga(img, "icon_dialog_signin_coin.svga")
            }

            "treasure" -> {
                val img = findViewById<SVGAImageView>(R.id.sign_in_award_type_img)
                playSvga(img, "icon_dialog_signin_box.svga")
            }

            "golden_egg" -> {
                val img = findViewById<SVGAImageView>(R.id.sign_in_award_type_img)
                playSvga(img, "icon_dialog_signin_golden_egg.svga")
            }
        }
    }

    /**
     * Returns the stream built by HttpWorker for the check-in notice parameters; the reply body is
     * parsed into SignInAwardDialogEntity.
     */
    private fun fetchSignInAward(context: Context): Observable<HttpResponse<SignInAwardDialogEntity>>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 13246,
                arrayOf<Class<*>>(Context::class.java), Observable::class.java)
        if (result.isSupported) {
            // The result of the PatchProxy replacement is returned as it is, and may be null.
            return result.result as Observable<HttpResponse<SignInAwardDialogEntity>>?
        }
        val entity = SignInAwardDialogParamsEntity()
        val response = HttpResponse(SignInAwardDialogEntity::class.java)
        // The request URL comes from the BuilderConfig annotation on
        // SignInAwardDialogParamsEntity, so the entity itself carries no fields.
        return HttpWorker.getInstance(context).request(entity, response, null, 0.toByte())
    }

    /**
     * A nested class, not an inner one, so it keeps only the target view and not the dialog.
     */
    class SvgaLoadCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {

        override fun onComplete(videoItem: SVGAVideoEntity) {
            if (PatchProxy.proxy(arrayOf<Any?>(videoItem), this, changeQuickRedirect, false, 13237,
                            arrayOf<Class<*>>(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
                return
            }
            // The parsed animation is wrapped in a drawable, set on the view and started at once.
            val drawable = SVGADrawable(videoItem)
            this.view.setImageDrawable(drawable)
            this.view.startAnimation()
        }

        override fun onError() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13238,
                            arrayOf<Class<*>>(), Void::class.java).isSupported) {
                return
            }
            // A parse failure stops any animation on the view and sets no drawable.
            this.view.stopAnimation()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Sends no parameters of its own; ChatURLBuilder builds the address from the key named in the
     * annotation.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_FINANCE_PLAY_BUZ_CHECK_IN_NOTICE", builderClass = ChatURLBuilder::class)
    class SignInAwardDialogParamsEntity : ParamEntity() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
