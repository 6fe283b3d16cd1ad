/*
 * Runs sign-in by phone number and SMS code. A tap on the send button validates the number, starts
 * sendCodeTimer and asks LoginCodePresenter for a code; the reply is kept in codeEntity. A tap on
 * login sends the number from encryptPhone, the typed code and that reply's request id. showLogin
 * stores the result in LoginManager, binds uid and sid and requests the profile. onUserInfoLoaded
 * then persists the login, dispatches the login event and routes by gender and guide progress to a
 * profile form, a guide step or MainActivity. cleanupLoginUi closes the login screens either at
 * once or, when progress must be fetched first, from the fetch callbacks.
 */
package com.seldato.chatlive.login;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.tools.ActivityStack;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.login.presenter.LoginCodePresenter;
import com.seldato.chatlive.login.view.LoginCodeView;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.tools.ButtonCountDownTimer;
import com.seldato.chatlive.login.tools.PhoneUtils;
import com.seldato.chatlive.main.model.OnLineModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.registguide.activity.GuideStepThreeActivity;
import com.seldato.chatlive.registguide.activity.GuideStepTwoActivity;
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean;
import com.seldato.chatlive.registguide.viewmodel.GuildProgressViewModel;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.codec.ByteEncoder;
import com.quavatro.ingkee.base.utils.crypto.RsaUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.Charset;

import rx.functions.Action1;

/**
 * Acts as the view for both presenters: the LoginCodeView methods (showVerifyCode, showLogin,
 * showError) and the UserInfoCallback method (onUserInfoLoaded) are where their results land.
 */
public class LoginCodeActivity extends ChatBaseActivity implements View.OnClickListener, LoginCodeView, UserInfoCallback {
    /**
     * Checked at the top of most methods through PatchProxy.proxy. When that call reports
     * isSupported, the method returns without running its own body; encryptPhone returns the
     * patch's result instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    private LoginCodePresenter loginPresenter;
    private ButtonCountDownTimer sendCodeTimer;
    private Button sendCodeButton, loginButton;
    private EditText phoneEditText, codeEditText;
    /**
     * Reply to the last code request. Login is dropped silently until this entity and its data are
     * set, and its request id goes with the login call.
     */
    private LoginCodeEntity codeEntity;
    /**
     * Set by showLogin and completed with the profile in onUserInfoLoaded before it is saved.
     */
    private LoginEntity loginEntity;
    private GlobalTitleBar titleBar;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Set true only when onUserInfoLoaded starts the async guide-progress fetch. This keeps that
     * method from calling cleanupLoginUi itself and leaves the call to the fetch callbacks.
     */
    private boolean guideWaiting;

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_code;
    }


    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5135, new Class[0], Void.class).isSupported) {
            return;
        }
        // Both presenters receive this activity, so their results come back through the view and
        // callback methods this class implements.
        loginPresenter = new LoginCodePresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        titleBar = (GlobalTitleBar) findViewById(R.id.title_bar);
        sendCodeButton = (Button) findViewById(R.id.login_code_btn);
        phoneEditText = (EditText) findViewById(R.id.login_code_phone_et);
        codeEditText = (EditText) findViewById(R.id.login_code_phone_code_et);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    private void exitPage() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5149, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5136, new Class[0], Void.class).isSupported) {
            return;
        }
        // A back tap in the title bar only finishes this activity.
        titleBar.setOnClick(() -> exitPage());
        titleBar.setTitle("");
        StatusBarUtils.applyStyle(this);
        // Created only here, so onDestroy null-checks it. onClick starts it each time a valid
        // number is submitted.
        sendCodeTimer = new ButtonCountDownTimer(sendCodeButton, 60000, 1000);
        requestInputFocus(phoneEditText);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 5137, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_btn:
                // An empty code shows a toast. A non-empty code is still dropped with no message
                // while no code reply has arrived, that is while codeEntity or its data is null.
                if (codeEditText.getText().length() == 0) {
                    ToastUtil.show(AppContext.getString(R.string.login_phone_code_error));
                    return;
                }
                String code = codeEditText.getText().toString().trim();
                if (codeEntity == null || codeEntity.getData() == null) {
                    return;
                }
                loginWithCode(code);
                return;
            case R.id.login_code_btn:
                // The send path checks the empty field first, then runs PhoneUtils.isValidPhone on
                // the trimmed text. Only a number that passes both moves focus to the code field,
                // starts the countdown and sends the request.
                if (phoneEditText.getText().length() == 0) {
                    ToastUtil.show(AppContext.getString(R.string.login_phone_error));
                    return;
                } else if (!PhoneUtils.isValidPhone(phoneEditText.getText().toString().trim())) {
                    ToastUtil.show(AppContext.getString(R.string.login_phone_number_match));
                    return;
                } else {
                    requestInputFocus(codeEditText);
                    sendCodeTimer.start();
                    requestCode();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5138, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unsubscribes the login presenter, cancels user-info requests and the countdown, and
        // removes every OneKeyLoginManager listener.
        super.onDestroy();
        loginPresenter.unsubscribe();
        userInfoPresenter.cancelRequests();
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5139, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
    }

    private void requestCode() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5140, new Class[0], Void.class).isSupported) {
            return;
        }
        String phone = phoneEditText.getText().toString().trim();
        // encryptPhone adds the 86 prefix before encrypting; the region argument is fixed at "cn".
        // If encryption fails, null is what gets passed here.
        loginPresenter.getVerifyCode(this, encryptPhone(phone), "cn");
    }

    private void loginWithCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, quickRedirect, false, 5141, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The spinner is hidden by showError on a failed reply, or in onUserInfoLoaded on success.
        // codeEntity.getData() is non-null here because onClick checked it before calling.
        showLoadingSpinner();
        String phone = phoneEditText.getText().toString().trim();
        loginPresenter.login(this, encryptPhone(phone), code, codeEntity.getData().getRequest_id());
    }

    @Override
    public void showVerifyCode(LoginCodeEntity codeEntity) {
        // Stored without a null check; onClick treats a null entity, or one with null data, as no
        // code sent yet.
        this.codeEntity = codeEntity;
    }

    @Override
    public void onUserInfoLoaded(UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, quickRedirect, false, 5142, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // A reply without data ends in showError, which also hides the spinner; no state is saved
        // and nothing navigates.
        if (entity.data == null) {
            showError("登录失败，请重试");
            return;
        }
        IkLogger.info("LoginCodeActivity", "loginsuccess", new Object[0]);

        // LoginManager holds the same LoginEntity object since showLogin, so the profile set here
        // is also what LoginManager.getGender reads just below.
        loginEntity.getData().setProfile(entity.data.profile);
        hideLoadingSpinner();
        // The login is saved twice: as an object under the pickle key login_status and as JSON in
        // login_profile. LoginManager.getLoginEntity reads them back in that order when its memory
        // copy is empty.
        Pickles.getDefaultPickle().put("login_status", this.loginEntity).apply();
        SharedPrefs.stringPref("login_profile", "").set(GsonUtils.toJson(this.loginEntity));
        SharedPrefs.booleanPref("login_status", false).set(true);
        // Marks the user logged in and returns login_kick to its default.
        SharedPrefs.booleanPref("login_kick", false).reset();

        //notify login success event
        IKFramework2.getInstance().dispatchEvent("event_login_after");

        // Gender 0 opens the simple user-info form. Gender 2 is routed by guide progress, and any
        // other non-zero gender opens MainActivity.
        if (loginEntity.getData().getProfile().gender != 0) {   //有gender信息
            SharedPrefs.booleanPref("user_info_update_status", false).set(true);

            if(LoginManager.getInstance().getGender() == 2){    //是美女
                //获取新手引导进度
                int guildProgress = GuildProgressCache.getProgress();
                // A cached progress of -1 triggers a server fetch; any other cached value goes
                // straight to navigateToGuideStep without waiting.
                if(guildProgress == -1){
                    guideWaiting = true;

                    // doOnNext does nothing. The subscribe callbacks do the routing, and both the
                    // success and error handlers end with cleanupLoginUi.
                    GuildProgressViewModel.fetchGuildProgress(this).doOnNext(new Action1<HttpResponse<GetGuildProgressReqBean>>() {
                        @Override
                        public void call(HttpResponse<GetGuildProgressReqBean> getGuildProgressReqBeanHttpResponse) {
                        }
                    }).subscribe(new Action1<HttpResponse<GetGuildProgressReqBean>>() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void call(HttpResponse<GetGuildProgressReqBean> getGuildProgressReqBeanHttpResponse) {
                            if (PatchProxy.proxy(new Object[]{getGuildProgressReqBeanHttpResponse}, this, quickRedirect, false, 5196, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                return;
                            }
                            // Only a successful, non-empty reply navigates to the guide step.
                            // Otherwise, as on an error, MainActivity opens.
                            if(getGuildProgressReqBeanHttpResponse != null && getGuildProgressReqBeanHttpResponse.isSuccess() && getGuildProgressReqBeanHttpResponse.getResultEntity() != null){
                                // For example, a cur_page of 3 opens GuideStepThreeActivity. A
                                // value navigateToGuideStep has no case for opens nothing, but
                                // cleanupLoginUi still runs below.
                                int curPage = getGuildProgressReqBeanHttpResponse.getResultEntity().data.cur_page;
                                navigateToGuideStep(curPage);
                            } else {
                                ActivityNavigator.openActivity(LoginCodeActivity.this, MainActivity.class);
                            }
                            //进行下一步
                            cleanupLoginUi();
                        }
                    }, throwable -> {
                        // On a stream error MainActivity opens, and the login screens are cleaned
                        // up just as on success.
                        ActivityNavigator.openActivity(this, MainActivity.class);
                        cleanupLoginUi();
                    });
                } else {
                    navigateToGuideStep(guildProgress);
                }
            } else {
                ActivityNavigator.openActivity(this, MainActivity.class);
            }
        } else {    //无gender信息
            ActivityNavigator.openSimpleUserInfo(this, this.loginEntity);
        }


        // On every branch except the pending fetch, cleanup runs right after navigation has been
        // started.
        if(!guideWaiting){
            cleanupLoginUi();
        }
    }

    /**
     * Finishes stacked activities: all except the main one when loginFlag is set, otherwise all of
     * them. It then hides the keyboard using loginButton's window token, clears the flag and
     * closes the one-key auth screen. Because the flag is cleared after it is read, a later call
     * finishes all activities.
     */
    private void cleanupLoginUi() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5143, new Class[0], Void.class).isSupported) {
            return;
        }
        if (LoginManager.getInstance().isLoginFlag()) {
            ActivityStack.getInstance().finishAllExceptMain();
        } else {
            ActivityStack.getInstance().finishAll();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(loginButton.getApplicationWindowToken(), 0);
        }
        LoginManager.getInstance().setLoginFlag(false);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * cur_page 2 and 3 open their guide step. Pages 4 and 100 open MainActivity, and page 4 also
     * reports progress 4 to the server with a DefaultSubscriber. Any other value does nothing.
     */
    private void navigateToGuideStep(int curPage){
        if (PatchProxy.proxy(new Object[]{new Integer(curPage)}, this, quickRedirect, false, 5144, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        if(curPage == 2){
            GuideStepTwoActivity.start(LoginCodeActivity.this);
        } else if (curPage == 3){
            GuideStepThreeActivity.start(LoginCodeActivity.this);
        } else if (curPage == 4){
            //直接进入首页，并且将新手引导完成信息同步大服务器
            ActivityNavigator.openActivity(LoginCodeActivity.this, MainActivity.class);
            GuildProgressViewModel.fetchUpdateGuildProgress(this, 4).subscribe(new DefaultSubscriber("updateGuildProgressRecData"));
        } else if(curPage == 100){
            //直接进入首页
            ActivityNavigator.openActivity(LoginCodeActivity.this, MainActivity.class);
        }
    }

    @Override
    public void showLogin(LoginEntity loginEntity) {
        if (PatchProxy.proxy(new Object[]{loginEntity}, this, quickRedirect, false, 5145, new Class[]{LoginEntity.class}, Void.class).isSupported) {
            return;
        }
        // Assigned before the data check, so a reply without data still replaces the earlier
        // entity held here.
        this.loginEntity = loginEntity;
        if (loginEntity.getData() == null) {
            showError("登录失败，请重试");
            return;
        }
        IkLogger.info("LoginCodeActivity", "loginsuccess", new Object[0]);
        // LoginManager gets the entity first, so reads such as getGender during onUserInfoLoaded
        // see this login. Uid and sid then go to the SDKs, and the profile is requested with the
        // uid passed as both arguments.
        LoginManager.getInstance().setLoginEntity(loginEntity);
        LoginManager.getInstance().bindUidSid(loginEntity.getData().getUid(), loginEntity.getData().getSid());
        userInfoPresenter.selectUserInfo(this, loginEntity.getData().getUid(), loginEntity.getData().getUid());
        OnLineModel.uploadBlackBox(this, 3);
    }

    @Override
    public void showError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 5146, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        hideLoadingSpinner();
        // A null or empty message only hides the spinner, with no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    /**
     * Prefixes 86 to the number, encrypts its UTF-8 bytes with the embedded public key and encodes
     * the result as a string. For example, 13800000000 is encrypted as the bytes of 8613800000000.
     * On any exception it prints the stack trace and returns null.
     */
    private String encryptPhone(String num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{num}, this, quickRedirect, false, 5147, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            return ByteEncoder.encodeToString(RsaUtils.encrypt(("86" + num)
                            .getBytes(Charset.forName("UTF-8")),
                    RsaUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPGgMS0JDFLaR7HN7e+7fqixeT\nMkd0Z9JN0TRgJ8ii+77/UNl9rwZaiKF5LeBYQRshtPUGa1nOXDRNWJrzPybi4MCs\nbUB2LVyzrjVInHbA4sj48b+4vxge9cTKx3j9WffcSPF2Cv2FhitIo7Kqevi4T2AW\nNcdx50NVVs1PK86N8wIDAQAB")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void requestInputFocus(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, quickRedirect, false, 5148, new Class[]{EditText.class}, Void.class).isSupported) {
            return;
        }
        // Makes the field focusable, in touch mode too, so that requestFocus can take effect.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard shows for the focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
