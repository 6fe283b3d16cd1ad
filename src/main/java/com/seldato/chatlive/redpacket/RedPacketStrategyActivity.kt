/*
 * Screen that explains red-packet gameplay. After the layout is inflated, initViews styles the
 * backgrounds and the title bar. It also makes the back button finish the activity and makes the
 * main button open SendRedPacketActivity and send a tracking event. applyImmerse, a hook of the
 * base activity, clears a per-user first-discovery preference.
 */
package com.seldato.chatlive.redpacket

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.base.ui.view.GlobalTitleBar
import com.seldato.chatlive.base.utils.StatusBarUtils
import com.seldato.chatlive.common.track.TrackPacketSendentryClick
import com.seldato.chatlive.login.LoginManager
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs
import com.quavatro.ingkee.tracker.Trackers

@StatusBarStyle
class RedPacketStrategyActivity : ChatBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.layout_red_packet_strategy
    }

    override fun initViews() {
        // The button gets a gradient background with a 25dp corner radius, converted to pixels.
        findViewById<Button>(R.id.recording_tv).background = ShapeDrawables.createGradientRoundRect(
            DensityUtils.dp2px(this, 25f),
            android.graphics.Color.parseColor("#FFBE72"), android.graphics.Color.parseColor("#FF615C")
        )
        findViewById<LinearLayout>(R.id.online_lin).background = ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 8f),
            Color.parseColor("#FFFFFF"))
        findViewById<LinearLayout>(R.id.show_lin).background = ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 12f),
            Color.parseColor("#FFFFFF"))
        // Pads the root layout for the status bar. The root's background is then set to the same
        // colour as the title bar, so the two read as one surface.
        StatusBarUtils.fitStatusBar(this, findViewById<View>(R.id.main_bg_llyt))
        findViewById<GlobalTitleBar>(R.id.titlebar).setTitle("玩法攻略")
        // Context.getDrawable(int) needs API 21, so on older versions the title bar keeps its
        // default back icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<GlobalTitleBar>(R.id.titlebar).setBackButton(
                getDrawable(R.mipmap.icon_back_yellow_arrow)
            )
        }
        findViewById<View>(R.id.main_bg_llyt).setBackgroundColor(Color.parseColor("#FF6661"))
        findViewById<GlobalTitleBar>(R.id.titlebar).setTitleColor(Color.parseColor("#FFEFBC"))
        findViewById<GlobalTitleBar>(R.id.titlebar).setBgColor(Color.parseColor("#FF6661"))
        findViewById<GlobalTitleBar>(R.id.titlebar).setOnClick(object :GlobalTitleBar.BackClickListener{
            override fun onBack() {
                finish()
            }

        })

        findViewById<Button>(R.id.recording_tv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Opens the send screen first, then records the click through Trackers.
                var intent = Intent(this@RedPacketStrategyActivity,
                    SendRedPacketActivity::class.java)
                startActivity(intent)
                Trackers.getInstance().sendTrackData(TrackPacketSendentryClick())
            }
        })
    }

    override fun applyImmerse() {
        // The key appends the user's uid, so each logged-in user has a separate flag. It defaults
        // to true and is set to false whenever the base activity calls applyImmerse.
        SharedPrefs.booleanPref("user_first_discover" + LoginManager.getInstance().uid, true).set(false)
    }


}
