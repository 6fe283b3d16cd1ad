/*
 * Lets the user turn a message assistant on or off with one toggle, gated by real-name
 * certification. onResume reads the cert status from the intent, builds the two dialogs and
 * requests the user's own profile. onUserInfoLoaded then refreshes certStatus and imAssistant,
 * saves the profile into the stored login entity and sets the toggle. The toggle listener, bound
 * in applyImmerse, handles only user presses. Turning it on requires certStatus 1, and turning it
 * off may first show a one-time confirmation dialog. Both changes go through
 * RealCertPresenter.requestCertResult.
 */
package com.seldato.chatlive.setting

import android.view.View
import android.widget.CompoundButton
import android.widget.ToggleButton
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.common.storage.Pickles
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.money.callback.SdkInfoCallback
import com.seldato.chatlive.money.presenter.RealCertPresenter
import com.seldato.chatlive.setting.widget.CloseMessageAssistantDialog
import com.seldato.chatlive.setting.widget.GotoCertificationDialog
import com.seldato.chatlive.userinfo.view.UserInfoCallback
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.seldato.chatlive.userinfo.entity.UserInfoEntity
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs
import com.quavatro.ingkee.common.R
import com.quavatro.ingkee.json.GsonUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SettingMessageAssistantActivity : ChatBaseActivity(), SdkInfoCallback, UserInfoCallback {

    private var profile: UserInfoDetailEntity? = null
    private var imAssistant: String?=null
    private var userInfo: UserInfoEntity.DataBean?=null
    /**
     * Starts as the intent's is_real_cert value in onResume and is replaced by the server profile
     * in onUserInfoLoaded; only 1 allows switching on.
     */
    private var certStatus: Int = 0
    private var userInfoPresenter: UserInfoPresenter? = null
    /**
     * Both dialogs are built in onResume, and the toggle listener uses them, so they must exist
     * before the first press.
     */
    private lateinit var gotoCertificationDialog: GotoCertificationDialog
    private lateinit var closeMessageAssistantDialog: CloseMessageAssistantDialog

    private var messageAssistantPresenter: RealCertPresenter? = null
    private var toggleButton: ToggleButton? = null

    /**
     * Give outside callers the presenter and toggle.
     */
    fun getMessageAssistantPresenter(): RealCertPresenter? {
        return messageAssistantPresenter
    }

    fun getToggleButton(): ToggleButton? {
        return toggleButton
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13308, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        val titleBar = findViewById<View>(R.id.titlebar) as GlobalTitleBar
        titleBar.setTitle("消息助手")
        titleBar.setOnClick(object : GlobalTitleBar.OnBackListener {

            override fun onBack() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, SettingMessageAssistantActivity.Companion.changeQuickRedirect, false, 13306, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                finish()
            }
        })

        toggleButton = findViewById(com.seldato.chatlive.R.id.togglebtn_message_assistant)
        // The activity serves as callback for both presenters, through SdkInfoCallback and
        // UserInfoCallback.
        messageAssistantPresenter = RealCertPresenter(this)
        userInfoPresenter = UserInfoPresenter(this)


    }

    private fun bindToggleListener() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13309, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        toggleButton?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any?>(buttonView, isChecked), this, changeQuickRedirect, false, 13290, arrayOf<Class<*>>(CompoundButton::class.java, Boolean::class.javaObjectType), Void::class.java).isSupported) {
                    return
                }
                // Programmatic isChecked changes, as in refreshToggleState, happen with the button
                // unpressed and are ignored here.
                if (buttonView.isPressed) {
                    if (isChecked) {
                        // An uncertified user sees the toggle snap back off and gets the
                        // certification dialog instead of a request.
                        if (certStatus != 1) {
                            toggleButton?.isChecked = false
                            gotoCertificationDialog.show()
                        } else {
                            messageAssistantPresenter?.requestCertResult(true, false)
                        }

                    } else {
                        // The toggle goes back on first, so it stays on while the close dialog is
                        // shown.
                        toggleButton?.isChecked = true
                        // The close confirmation is only shown once per user
                        if (!SharedPrefs.getBoolean("hasPopup" + LoginManager.getInstance().getUid().toString(),false).get()){
                            SharedPrefs.getBoolean("hasPopup" + LoginManager.getInstance().getUid().toString(),false).set(true)
                            closeMessageAssistantDialog.show()
                        }else{
                            // After the dialog has been seen once, switching off goes straight to
                            // the presenter.
                            toggleButton?.isChecked = false
                            messageAssistantPresenter?.requestCertResult(false, false)
                        }


                    }
                }
            }
        })

    }

    override fun applyImmerse() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13310, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        showLoadingSpinner()
        hideLoadingSpinner()
        // The listener is bound here, not in initViews, so it is attached after the views are set
        // up.
        bindToggleListener()

    }


    private fun refreshToggleState() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13311, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Only the exact string "1" turns the toggle on; null or any other value turns it off.
        toggleButton?.isChecked = imAssistant == "1"
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13312, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onResume()
        // Defaults to 0, which counts as uncertified, when the intent has no extra.
        certStatus = intent.getIntExtra("is_real_cert", 0)
        val context=this
        // The uid is passed twice, so this requests the logged-in user's own profile.
        userInfoPresenter!!.selectUserInfo(context, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid())
        // The dialog is built with the intent's cert value, before the profile reply can update
        // certStatus.
        gotoCertificationDialog = GotoCertificationDialog(context,certStatus )
        closeMessageAssistantDialog=CloseMessageAssistantDialog(this)
    }

    override fun onUserInfoLoaded(entity: UserInfoEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect, false, 13313, arrayOf<Class<*>>(UserInfoEntity::class.java), Void::class.java).isSupported) {
            return
        }
        // Without data, the existing state and toggle stay unchanged.
        if (entity.data == null) {
            return
        }
        userInfo = entity.data
        profile = entity.data.profile
        certStatus = entity.data.profile.is_real_cert
        imAssistant = entity.data.profile.im_assistant
        val loginEntity =LoginManager.getInstance().loginEntity
        // The fresh profile replaces the one in the shared login entity, so other screens that
        // read it get the new cert and assistant values.
        loginEntity.data.profile=profile
        // The same entity is saved twice: as an object under "login_status" and as JSON under
        // "login_profile".
        Pickles.getDefaultPickle().put("login_status",loginEntity).apply()
        SharedPrefs.getString("login_profile", "").set(GsonUtils.toJson(loginEntity))
        refreshToggleState()
    }

    override fun getLayoutId(): Int {
        return com.seldato.chatlive.R.layout.activity_message_assistant
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
