/*
 * Shows a two-button share dialog. Send builds a share URL from a configured host plus the
 * logged-in uid and opens it through ActivityNavigator.openWeb. Cancel only closes the dialog. The
 * only constructor sets the layout and wires both buttons.
 */
package com.seldato.chatlive.multi.widget

import android.content.Context
import android.view.View
import com.seldato.chatlive.R
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore
import com.seldato.chatlive.webkit.entity.WebEntity
import com.wellara.core.framework.IKFramework2
import com.quavatro.ingkee.base.ui.dialog.CommonDialog

class MultiShareDialog : CommonDialog {

    private lateinit var sendView: View
    private lateinit var cancelView: View


    constructor(c: Context) : super(c) {
        // setContentView must come first, or the lookups below find no views for these lateinit
        // fields.
        setContentView(R.layout.dialog_multi_share)
        sendView = this.findViewById(R.id.dialog_multi_share_send)
        cancelView = this.findViewById(R.id.dialog_multi_share_cancel)

        sendView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The host comes from the service configuration value CHATRIGHT_H5_SHARE_CODE.
                // With uid 42, the page opened is that host followed by ?uid=42.
                val host = IKFramework2.getInstance().getService<ServiceInfoStore>(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_SHARE_CODE")
                val url = host + "?uid=" + LoginManager.getInstance().getUid()
                ActivityNavigator.openWeb(c, WebEntity(url, true));
                // The dialog closes right after navigation starts.
                dismiss()
            }
        })
        cancelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

}
