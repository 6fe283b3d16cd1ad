/*
 * Shows an intimacy view when a message arrives for the expected target and opens a close-friends
 * dialog when that view is clicked. The dialog is created on the first click and reused after
 * that, and clear() dismisses it if it is showing.
 */
package com.seldato.chatlive.multi.factory.call.intimacy

import android.view.View
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.track.TrackIntimacyPopupShow
import com.seldato.chatlive.main.widget.CloseFriendDialog
import com.seldato.chatlive.multi.factory.call.CallHandler
import com.seldato.chatlive.multi.widget.MultiIntimacyView
import com.quavatro.ingkee.tracker.Trackers

/**
 * 亲密度弹层处理类
 */
class IntimacyPopupHandler(roomGuardContext: HostContext) : CallHandler<HostContext>(roomGuardContext) {
    /**
     * Kept as a field so later clicks reuse one instance and clear() can reach it.
     */
    private var dialog: CloseFriendDialog? = null

    fun showIntimacyPopup(message: PublicMessage?, view: MultiIntimacyView?, targetId: Long, expectedId: Int) {
        message?.let {
            // targetId is narrowed with toInt() before the comparison, so only its low 32 bits are
            // compared; on a mismatch the view is left as it was.
            if (targetId.toInt() == expectedId) {
                view?.visibility = View.VISIBLE
                view?.setData(message)
                view?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // With no context, the click does nothing.
                        target?.getContext()?.let {
                            //显示弹窗
                            if (dialog == null) {
                                dialog = CloseFriendDialog(it)
                            }
                            Trackers.getInstance().sendTrackData(TrackIntimacyPopupShow())
                            // Each click reloads the list for the targetId captured when the
                            // listener was set.
                            dialog?.loadTargetCloseFriends(targetId)
                        }
                    }
                })
            }
        }
    }

    override fun clear() {
        super.clear()
        // Dismisses only a showing dialog, and keeps the instance.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}
