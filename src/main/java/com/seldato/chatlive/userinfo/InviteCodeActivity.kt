/*
 * Lets the user enter and submit an invite code, or shows an already bound one read-only.
 * initViews wires the back button and registers the activity as the field's TextWatcher.
 * applyImmerse starts loadUserInfo, whose reply may disable the field and hide the start button.
 * It also sets the start button's click handler, which copies the field text into the logged-in
 * profile and sends it through updateUserInfo. afterTextChanged switches the button background
 * whenever the field becomes empty or non-empty.
 */
package com.seldato.chatlive.userinfo

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.entity.UserMeEntity
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.functions.Action1

class InviteCodeActivity : ChatBaseActivity(), TextWatcher {

    // Characters added minus characters removed by the last edit
    private var textDelta = 0
    private val textBuilder = StringBuilder()
    private val spaceChar = ' '
    /**
     * Assigned only when loadUserInfo gets a successful reply, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBean: UserMeEntity.DataBean

    override fun initViews() {
        findViewById<GlobalTitleBar>(R.id.titlebar).setOnClick(object : GlobalTitleBar.OnBackListener{
            override fun onBack() {
                finish()
            }
        })
        findViewById<GlobalTitleBar>(R.id.titlebar).setTitle("")
        findViewById<EditText>(R.id.et_invitecode).addTextChangedListener(this)
    }

    override fun applyImmerse() {
        loadUserInfo()
        findViewById<Button>(R.id.start_btn).setOnClickListener {

            // An empty field shows a toast and returns before any request is built.
            if (findViewById<EditText>(R.id.et_invitecode).length() == 0){
                ToastUtil.show("")
                return@setOnClickListener
            }

            // If LoginManager has no cached profile, the click does nothing at all.
            LoginManager.getInstance().profile?.let { profile ->
                profile.invite_code = findViewById<EditText>(R.id.et_invitecode).text.toString()
                UserInfoApi.updateUserInfo(this@InviteCodeActivity, LoginManager.getInstance().uid, profile,false)
                        .doOnNext(Action1<ObjectResponser<BaseModel>> {
                            response ->
                            if (response.isSuccess) {
                                // A success with a null entity falls through to the error toast
                                // below, just like a failure.
                                response.entity?.let {
                                    ToastUtil.show("")
                                    finish()
                                    // Leaves the callback so the error toast is skipped after a
                                    // real success.
                                    return@Action1
                                }
                            }
                            ToastUtil.show(response.errorMessage)
                        })
                        .subscribe(DefaultSubscriber("InviteCodeActivity---updateUserInfo"))
            }
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.layout_edit_invitecode
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // For example, replacing 2 selected characters with 3 typed ones gives before = 2, count =
        // 3, so textDelta = 1.
        textDelta = count - before
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun loadUserInfo(){
        UserInfoApi.getUserMe()
                .doOnNext(Action1<HttpResponse<UserMeEntity>> { response ->
                    if (response.isSuccess && response.resultEntity != null){
                        dataBean = response.resultEntity.data

                        // With no invite_info the field stays editable and the button keeps its
                        // layout visibility.
                        if (null == dataBean.invite_info){
                            return@Action1
                        }

                        // An already bound invite code is shown read-only
                        if (dataBean.invite_info.bind){
                            if (!TextUtils.isEmpty(dataBean.invite_info.invite_nick)){
                                findViewById<EditText>(R.id.et_invitecode).setText(dataBean.invite_info.invite_nick)
                                // Puts the cursor after the bound nickname rather than at the
                                // start.
                                findViewById<EditText>(R.id.et_invitecode).setSelection(findViewById<EditText>(R.id.et_invitecode).length())
                            }
                            findViewById<EditText>(R.id.et_invitecode).isEnabled = false
                            // Hiding the button means the bound code cannot be submitted again.
                            findViewById<Button>(R.id.start_btn).visibility = View.GONE
                        }else{
                            findViewById<Button>(R.id.start_btn).visibility= View.VISIBLE
                        }
                    }
                })
                .subscribe(DefaultSubscriber("InviteCodeActivity------getUserMeInfo"))
    }

    override fun afterTextChanged(s: Editable) {
        // An empty field gets one background drawable and any text gets the other, so the button's
        // look follows whether there is input.
        if (findViewById<EditText>(R.id.et_invitecode)?.text?.length == 0){
            findViewById<Button>(R.id.start_btn).setBackgroundResource(R.drawable.shape_80ff506d_unfull_radio_16)
        } else{
            findViewById<Button>(R.id.start_btn).setBackgroundResource(R.drawable.shape_ff506d_full_radius_16)
        }
    }
}
