/*
 * Shows or hides a clickable entry that opens RedPacketListFemaleActivity. A SubscriptionHolder is
 * created for the view and loaded during construction. setData releases it after setting
 * visibility, so load runs once per view and release follows every unhandled setData call.
 * Visibility depends on the logged-in user's gender and the enable flag. Clicks do nothing while
 * ReceiptWindowManager reports auto-accept as blocked.
 */
package com.seldato.chatlive.message.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.seldato.chatlive.chat.chatcontact.presenter.SubscriptionHolder
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.seldato.chatlive.redpacket.RedPacketListFemaleActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MessageRedPacketEntryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Declared before the init block, so it is already assigned when load runs.
     */
    private var hasRedPacketPacketPresenter: SubscriptionHolder = SubscriptionHolder(this)

    init {
        hasRedPacketPacketPresenter.load()
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    fun setData(enable: Boolean) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(enable), this, patchRedirect,
                false, 12998, arrayOf<Class<*>>(Boolean::class.javaObjectType), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        val loginManager = LoginManager.getInstance()
        if (loginManager.isMale()) {
            // Male users never see the entry, whatever enable says.
            visibility = View.GONE
        } else {
            if (enable) {
                visibility = View.VISIBLE
                // Each enabled call installs a new listener. A disabled call keeps the old one,
                // but the view is gone.
                setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener object, not the view, is passed as the receiver, together
                        // with the companion's patchRedirect.
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 12996,
                                        arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                            return
                        }
                        val isBlockForMultiWindow = ReceiptWindowManager.getInstance().isAutoAcceptBlocked()
                        // When auto-accept is blocked the click is dropped and no activity starts.
                        if (isBlockForMultiWindow) {
                            return
                        }
                        val intent = Intent()
                        intent.setClass(context, RedPacketListFemaleActivity::class.java)
                        intent.putExtra("type", 2)
                        context.startActivity(intent)
                    }
                })
            } else {
                visibility = View.GONE
            }
        }
        // Runs after every branch, male included, and is skipped only when the proxy handled the
        // call.
        hasRedPacketPacketPresenter.release()
    }
}
