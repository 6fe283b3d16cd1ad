/*
 * Handles clicks on the second-side entry icon in the same way as the first-side listener: the
 * game view becomes visible in state 0, and a click event is tracked with a gender type taken from
 * the logged-in user.
 */
package com.seldato.chatlive.multi.factory.call.finger

import android.view.View
import android.widget.ImageView
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.track.TrackVideoFingergameIconClick
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.multi.widget.MultiGameView
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.quavatro.ingkee.tracker.Trackers

class FingerIconClickListenerB(private val iconView: ImageView?,
                               private val gameView: MultiGameView?,
                               private val entity: UserInfoDetailEntity,
                               private val message: PublicMessage,
                               private val fallbackView: ImageView?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With a null game view, only the tracking event is sent.
        gameView?.let {
            it.visibility = View.VISIBLE
            it.updateState(0)
        }
        Trackers.getInstance().sendTrackData(TrackVideoFingergameIconClick().apply { type = if (LoginManager.getInstance().isMale) "male" else "female" })
    }
}
