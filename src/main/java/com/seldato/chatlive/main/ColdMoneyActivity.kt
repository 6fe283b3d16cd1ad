/*
 * Shows a screen whose title bar has a right-hand icon that closes it and a center view that opens
 * a help web page, and reports a show event to the tracker during view setup. The three steps run
 * from applyImmerse are empty, so all visible setup happens in initViews.
 */
package com.seldato.chatlive.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.track.TrackFrozenEarningShow
import com.seldato.chatlive.webkit.entity.WebEntity
import com.quavatro.ingkee.common.R
import com.quavatro.ingkee.tracker.Trackers

@SuppressLint("Registered")
class ColdMoneyActivity : ChatBaseActivity() {


    private var context: Context? = null

    override fun getLayoutId(): Int {
        return com.seldato.chatlive.R.layout.activity_coldmoney
    }

    override fun applyImmerse() {
        context = this
        initViews3()
        initData()
        initListeners()
    }

    private fun initTitleBar() {
        val titleBar = findViewById(R.id.titlebar) as CommonTitleBar
        // The right-hand icon is sized 22 by 22 with a left margin of 13, and tapping it finishes
        // the activity, so it acts as the close control.
        val button = titleBar.addRightIconButton(com.seldato.chatlive.R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13)
        button.view.setOnClickListener {
            finish()
        }
        val centerView = titleBar.addCenterLayout(com.seldato.chatlive.R.layout.item_cold_money_title_center_view)
        // The center layout uses the shared listener, so every tap opens the same help page.
        centerView.view.setOnClickListener(HelpClickListener.CLICK_LISTENER)
    }

    private fun initViews3() {
    }

    private fun initListeners() {
    }


    override fun initViews() {
        initTitleBar()

        // The show event is sent once for each call of initViews.
        Trackers.getInstance().sendTrackData(TrackFrozenEarningShow())
    }

    private fun initData() {
    }

    class HelpClickListener : View.OnClickListener {
        companion object {
            /**
             * One instance is enough because onClick keeps no state and takes its context from the
             * tapped view, so the listener holds no activity reference.
             */
            val CLICK_LISTENER = HelpClickListener()
        }

        override fun onClick(v: View) {
            ActivityNavigator.openWeb(v.context, WebEntity("https://help.example/about-us/index.html?appid=8#/answer?appId=8&id=63"))
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with a plain explicit intent that carries no extras.
            context.startActivity(Intent(context, ColdMoneyActivity::class.java))
        }
    }

}
