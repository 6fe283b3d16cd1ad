/*
 * Drives the finger game UI from fields of an incoming PublicMessage: showGameIcon reveals an
 * entry icon and binds the game view, updateGameProcess moves the game view between states,
 * handleFailMessage reacts to failure codes, and showTips shows tip text. Icons and tips go to the
 * first view when target's isEnabled() is true and to the second otherwise, and nothing is shown
 * on either side when target is null. Clicking an icon puts the game view in state 0, while
 * process messages set states 2 to 4.
 */
package com.seldato.chatlive.multi.factory.call.finger

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.track.TrackVideoFingergameIconShow
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.factory.call.CallHandler
import com.seldato.chatlive.multi.widget.MultiGameView
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.quavatro.ingkee.tracker.Trackers

class FingerGameHandler(roomContext: CallOptions) : CallHandler<CallOptions>(roomContext) {
    // Shows the finger game entry icon on the side picked by the room context
    fun showGameIcon(message: PublicMessage, entity: UserInfoDetailEntity, showFirst: ImageView?, showSecond: ImageView?, gameView: MultiGameView?) {
        // Only an is_break of exactly 1 shows an icon, and any other value hides both icon views.
        // The show event is tracked before target is checked, so it is sent even when target is
        // null.
        if (message.is_break == 1) {
            Trackers.getInstance().sendTrackData(TrackVideoFingergameIconShow())
            target?.let {
                // Only the chosen view is changed here, so the other view keeps whatever
                // visibility it already had.
                if (it.isEnabled()) {
                    showFirst?.visibility = View.VISIBLE
                    // The artwork follows the logged-in user's isMale flag, not the entity being
                    // shown.
                    if (LoginManager.getInstance().isMale) {
                        showFirst?.setImageResource(R.mipmap.multi_man_game_in_icon)
                    } else {
                        showFirst?.setImageResource(R.mipmap.multi_woman_game_in_icon)
                    }
                    // Binding happens before the listener is attached, so the game view already
                    // holds this entity and live_id when the icon is clicked.
                    gameView?.bind(entity, message.live_id, 0)
                    showFirst?.setOnClickListener(FingerIconClickListenerA(showFirst, gameView, entity, message, showSecond))
                } else {
                    showSecond?.visibility = View.VISIBLE
                    if (LoginManager.getInstance().isMale) {
                        showSecond?.setImageResource(R.mipmap.multi_man_game_in_icon)
                    } else {
                        showSecond?.setImageResource(R.mipmap.multi_woman_game_in_icon)
                    }
                    gameView?.bind(entity, message.live_id, 0)
                    showSecond?.setOnClickListener(FingerIconClickListenerB(showFirst, gameView, entity, message, showSecond))
                }
            }
        } else {
            // Hiding both views covers either side without needing target.
            showFirst?.visibility = View.GONE
            showSecond?.visibility = View.GONE
        }
    }

    fun handleFailMessage(message: PublicMessage, gameView: MultiGameView?) {
        // Only these two fail_id codes have extra side effects; any other code goes straight to
        // the toast below.
        when (message.fail_id) {
            841001 -> {
                gameView?.hideGame()
            }
            841003 -> {
                // Skipped silently when target or its widget is null.
                target?.getWidget()?.loadChargeData("finger")
            }
        }
        // The toast follows every failure that has a non-null msg, whatever its fail_id.
        message.msg?.let {
            ToastUtil.show(it)
        }
    }

    fun updateGameProcess(message: PublicMessage, gameView: MultiGameView?) {
        // Visibility is set before the switch, so an unmatched process value still shows the view
        // without changing its state.
        gameView?.visibility = View.VISIBLE
        // Each process value maps to the state one higher: process 2 calls updateState(3,
        // finger_id), and values outside 1 to 3 do nothing.
        when (message.process) {
            1 -> {
                gameView?.updateState(2, message.finger_id)
            }
            2 -> {
                gameView?.updateState(3, message.finger_id)
            }
            3 -> {
                gameView?.updateState(4, message.finger_id)
            }
        }
    }

    fun showTips(message: PublicMessage, showFirst: TextView?, showSecond: TextView?) {
        //提示
        showFirst?.visibility = View.GONE
        // Both tip views are cleared first, so empty tips leave neither visible and at most one
        // shows afterwards.
        showSecond?.visibility = View.GONE
        // TextUtils.isEmpty is true for both null and empty tips.
        if (!TextUtils.isEmpty(message.tips)) {
            target?.let {
                if (it.isEnabled()) {
                    showFirst?.text = message.tips
                    showFirst?.visibility = View.VISIBLE
                } else {
                    showSecond?.text = message.tips
                    showSecond?.visibility = View.VISIBLE
                }
            }
        }
    }
}
