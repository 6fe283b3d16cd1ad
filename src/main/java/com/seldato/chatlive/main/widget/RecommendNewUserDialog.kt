/*
 * Shows a full-screen dialog offering a new-user reward. It displays the given reward text, and
 * its button follows the given deep link and then closes the dialog. initViews runs from init: it
 * sets the layout, sizes each child in code relative to a square that is 0.7 of the screen width,
 * and applies the window settings last. Tapping the root view dismisses the dialog. The companion
 * show helper creates a dialog and shows it in one call.
 */
package com.seldato.chatlive.main.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.quavatro.ingkee.base.ui.dialog.CommonDialog
import com.quavatro.ingkee.base.utils.screen.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RecommendNewUserDialog(context: Context, theme: Int, link: String?, rewardText: String?)
    : CommonDialog(context, theme) {

    /**
     * Read only through getLink by the reward button; a null or empty link makes the button do
     * nothing.
     */
    private var link: String? = link
    private var rewardText: String? = rewardText

    /**
     * Passes theme 0 to the primary constructor; the link and reward text are forwarded unchanged.
     */
    constructor(context: Context, link: String?, rewardText: String?) : this(context, 0, link, rewardText)

    init {
        initViews()
    }

    fun getLink(): String? {
        return link
    }

    /**
     * Makes the window as wide and as tall as the screen, centered, with a translucent color
     * behind the content.
     */
    private fun applyWindowLayout() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13226,
                        arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.initWindow(context)
        val window = getWindow()!!
        window.setGravity(Gravity.CENTER)
        val window1 = getWindow()!!
        window1.getAttributes().width = ScreenUtils.getScreenWidth(context)
        val window2 = getWindow()!!
        window2.getAttributes().height = ScreenUtils.getScreenHeight(context)
        val window3 = getWindow()!!
        window3.setBackgroundDrawable(ColorDrawable(Color.parseColor("#44000000")))
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13227,
                        arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Scale factor for both text sizes and the width of the content square.
        val angle = 0.7f

        // Sizes below are scaled from a 375-unit-wide design
        val backgroundWidth = (ScreenUtils.getScreenWidth(context) * angle).toInt()

        setContentView(R.layout.dialog_recommend_new_user_layout)

        val tipText = findViewById<TextView>(R.id.tv_tip)
        // 18 * 0.7 = 12.6; the same value is used later for the button text.
        val tipTextSize = 18 * angle
        tipText.textSize = tipTextSize
        val tipTextParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        tipTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // Integer math multiplies first and then divides, rounding down: with a width of 756, 24 *
        // 756 / 375 = 48.
        tipTextParams.topMargin = 24 * backgroundWidth / 375
        tipText.layoutParams = tipTextParams

        val shareReward = findViewById<TextView>(R.id.share_reward)
        shareReward.text = rewardText
        // 76 * 0.7 = 53.2, the largest text in the dialog.
        val contentSize = 76 * angle
        shareReward.textSize = contentSize
        val shareRewardParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                88 * backgroundWidth / 375)
        shareRewardParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        shareRewardParams.topMargin = 56 * backgroundWidth / 375
        shareReward.layoutParams = shareRewardParams

        val goReward = findViewById<Button>(R.id.btn_go_get_the_reward)
        goReward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13247,
                                arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // With an empty link, the tap neither navigates nor dismisses, so the dialog stays
                // open.
                if (!TextUtils.isEmpty(getLink())) {
                    ActivityNavigator.handleDeepLink(view.context, getLink())
                    dismiss()
                }
            }
        })
        goReward.textSize = tipTextSize
        // Only the bottom padding is set; with a width of 756 it is 7 * 756 / 375 = 14 pixels.
        goReward.setPadding(0, 0, 0, 7 * backgroundWidth / 375)
        val goRewardParams = RelativeLayout.LayoutParams(
                310 * backgroundWidth / 375,
                56 * backgroundWidth / 375)
        goRewardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        goRewardParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        goRewardParams.bottomMargin = 27 * backgroundWidth / 375
        goReward.layoutParams = goRewardParams

        val content = findViewById<RelativeLayout>(R.id.recommend_content)
        // Width and height are both backgroundWidth, so the content is a square centered in the
        // full-screen window.
        val contentParams = FrameLayout.LayoutParams(backgroundWidth, backgroundWidth)
        contentParams.gravity = Gravity.CENTER
        content.layoutParams = contentParams
        val padding = 31 * backgroundWidth / 375
        content.setPadding(0, padding, 0, padding)

        val root = findViewById<View>(R.id.recommend_root)
        // The root fills the window, so a tap outside the content dismisses the dialog.
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13230,
                                arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                dismiss()
            }
        })

        // Runs after setContentView and all view sizing, as the last step of initViews.
        applyWindowLayout()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Creates a dialog with the default theme and shows it at once; no reference is returned,
         * so callers cannot dismiss it.
         */
        fun show(activity: Activity, link: String?, rewardText: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity, link, rewardText), this, changeQuickRedirect, false, 13253,
                            arrayOf<Class<*>>(Activity::class.java, String::class.java, String::class.java),
                            Void::class.java).isSupported) {
                return
            }
            val dialog = RecommendNewUserDialog(activity, link, rewardText)
            dialog.show()
        }
    }

}
