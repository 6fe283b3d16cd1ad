/*
 * Shows the privacy settings screen, which has a location toggle and a list of privacy rules.
 * initViews finds the views and creates two data sources: PrivateSettingsPresenter, given this
 * activity as its SettingCallback, and SecrecyViewModel. applyImmerse asks both for data, binds
 * the toggle listener and observes the view model's getResult. The presenter sets the toggle
 * through onPrivateSettings, and each observed bean that has a list rebuilds the RecyclerView
 * through showRules. Only presses on the toggle send a new location status back through the
 * presenter.
 */
package com.seldato.chatlive.setting

import android.view.View
import android.widget.CompoundButton
import android.widget.ToggleButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.chat.chatcontact.ui.PrivateSettingAdapter
import com.seldato.chatlive.setting.callback.SettingCallback
import com.seldato.chatlive.setting.entity.PrivateSettingsRequestEntity
import com.seldato.chatlive.setting.presenter.PrivateSettingsPresenter
import com.seldato.chatlive.setting.viewmodel.GetSecrecyReqBean
import com.seldato.chatlive.setting.viewmodel.SecrecyViewModel
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.common.R
import com.quavatro.ingkee.logger.IkLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PrivateListActivity : ChatBaseActivity(), SettingCallback {
    private var presenter: PrivateSettingsPresenter? = null


    /**
     * Reflects and changes the nearby/location switch.
     */
    private var toggleButton: ToggleButton? = null

    /**
     * Scoped to this activity through ViewModelProviders, so it lives across configuration
     * changes.
     */
    private var viewModel: SecrecyViewModel? = null


    private var recyclerView: RecyclerView? = null

    /**
     * Replaced each time showRules runs.
     */
    private var adapter: PrivateSettingAdapter? = null

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13295, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        val titleBar = findViewById<View>(R.id.titlebar) as GlobalTitleBar
        titleBar.setTitle("隐私设置")
        titleBar.setOnClick(object : GlobalTitleBar.OnBackListener {

            override fun onBack() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13323, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                finish()
            }
        })
        toggleButton = findViewById(com.seldato.chatlive.R.id.togglebtn_location)
        recyclerView = findViewById(com.seldato.chatlive.R.id.privatesetting_recycleview)
        // The activity is the presenter's callback, so the load and set results come back to
        // onPrivateSettings and onResult.
        presenter = PrivateSettingsPresenter(this)
        viewModel = ViewModelProviders.of(this).get(SecrecyViewModel::class.java)
    }


    override fun applyImmerse() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13297, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The two loads are asynchronous, so their data arrives later in the callbacks and the
        // observer below.
        showLoadingSpinner()
        loadSettings()
        hideLoadingSpinner()


        // The listener is bound after loading starts; its isPressed check already filters the
        // toggle update that onPrivateSettings makes later.
        bindToggleListener()

        // LiveData sends the latest value once this owner is started, so a result that arrived
        // before this observe call still reaches handleBean.
        viewModel?.getResult
                ?.observe(this, object : Observer<GetSecrecyReqBean> {
                    override fun onChanged(bean: GetSecrecyReqBean?) {
                        handleBean(bean)
                    }

                    fun handleBean(bean: GetSecrecyReqBean?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(bean), this, changeQuickRedirect, false, 13305, arrayOf<Class<*>>(GetSecrecyReqBean::class.java), Void::class.java).isSupported) {
                            return
                        }
                        // A null bean, data or list is ignored, which leaves any list already
                        // shown in place.
                        if (bean != null) {
                            val data = bean.data
                            if (data != null) {
                                val list = data.list
                                if (list != null) {
                                    showRules(list)
                                }
                            }
                        }
                    }

                })
    }


    private fun bindToggleListener() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13296, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        toggleButton?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any?>(buttonView, isChecked), this, changeQuickRedirect, false, 13307, arrayOf<Class<*>>(CompoundButton::class.java, Boolean::class.javaObjectType), Void::class.java).isSupported) {
                    return
                }
                // Only changes made by the user's press are sent; a programmatic isChecked from
                // onPrivateSettings leaves the button unpressed and sends nothing.
                if (buttonView.isPressed) {
                    val presenter = presenter
                    // The checked state maps to the "on" or "off" string that setLocationStatus
                    // takes.
                    presenter?.setLocationStatus(this@PrivateListActivity, if (isChecked) "on" else "off")
                }
            }
        })

    }

    private fun loadSettings() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13298, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Two separate fetches run: the location status through the presenter and the rule list
        // through the view model.
        presenter?.loadLocationStatus(this)
        viewModel?.getSecrecy(this)

    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13299, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        // Frees the presenter's resources; the null check covers an initViews that returned early.
        if (presenter != null) {
            presenter!!.release()
        }

    }

    override fun getLayoutId(): Int {
        return com.seldato.chatlive.R.layout.layout_private_settings
    }

    /**
     * Called after a location change succeeds; nothing on screen changes, since the toggle already
     * shows the new state.
     */
    override fun onResult(baseModel: BaseModel) {
        if (PatchProxy.proxy(arrayOf<Any?>(baseModel), this, changeQuickRedirect, false, 13300, arrayOf<Class<*>>(BaseModel::class.java), Void::class.java).isSupported) {
            return
        }
        IkLogger.debug("devuser", "成功进行隐私设置——地理位置")
    }

    override fun onPrivateSettings(entity: PrivateSettingsRequestEntity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect, false, 13301, arrayOf<Class<*>>(PrivateSettingsRequestEntity::class.java), Void::class.java).isSupported) {
            return
        }
        // Sets the toggle to the server's nearby_switch state; a null entity leaves it as it is.
        if (entity != null) {
            toggleButton?.isChecked = entity.getNearby_switch()
        }
    }

    /**
     * Requires initViews to have set recyclerView, or the !! calls throw.
     */
    fun showRules(desList: java.util.ArrayList<GetSecrecyReqBean.ListInfo>) {
        if (PatchProxy.proxy(arrayOf<Any?>(desList), this, changeQuickRedirect, false, 13302, arrayOf<Class<*>>(java.util.ArrayList::class.java), Void::class.java).isSupported) {
            return
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = layoutManager
        // A new vertical layout manager and adapter are built on every call, so a later emission
        // fully replaces the shown list.
        adapter = PrivateSettingAdapter(this)
        recyclerView!!.adapter = adapter
        adapter!!.setItems(desList)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
