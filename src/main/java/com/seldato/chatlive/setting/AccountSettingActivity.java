/*
 * Runs the account settings screen: it shows the current uid and wires rows for signing out,
 * deleting the account, binding a phone, WeChat login and binding a WeChat official account. Two
 * ViewModels feed it through LiveData observers registered in applyImmerse, and the
 * official-account status is requested there and again on every onResume, with the latest data
 * kept in bindWeixinData for the click handler. Account deletion first fetches a protocol text and
 * shows it in LogoutDialog. onClick also handles button ids from that dialog and from
 * SignOutDialog, both of which are built with this activity passed in. Both paths end in the
 * static logout routine, which clears local state and reopens the login flow, while a
 * shake-to-upload-logs listener is registered on resume and dropped on stop and destroy.
 */
package com.seldato.chatlive.setting;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import at.grabner.circleprogress.CircleProgressView;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.tools.ActivityStack;
import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.viewmodel.AccountSettingViewModel;
import com.seldato.chatlive.base.viewmodel.DeleteAccountProtocolViewModel;
import com.seldato.chatlive.base.viewmodel.GetBindWeiXinSubscriptionDatasReqBean;
import com.seldato.chatlive.base.viewmodel.GetDeleteAccountProtocolReqBean;
import com.seldato.chatlive.base.viewmodel.LogOffBean;
import com.seldato.chatlive.common.conn.msg.MsgConnManager;
import com.seldato.chatlive.common.device.impl.DeviceInfoCollector;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackOfficialAccountShow;
import com.seldato.chatlive.common.track.TrackWechatOfficialAccountBindingClick;
import com.seldato.chatlive.launcher.ChatLiveNewSplash;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.event.LoginEvent;
import com.seldato.chatlive.login.api.WeChatAuthApi;
import com.seldato.chatlive.login.api.WeChatAuthImpl;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.overlay.DisturbOverlayManager;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.push.PushComponent;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeNewCommonDialog;
import com.seldato.chatlive.userinfo.widget.wheelview.dialog.LogoutDialog;
import com.seldato.chatlive.userinfo.widget.wheelview.dialog.SignOutDialog;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.manager.LogUploadListener;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;

/**
 * 账号设置
 */

public class AccountSettingActivity extends ChatBaseActivity implements View.OnClickListener {


    private GlobalTitleBar titleBar;

    /**
     * Static hook read by every PatchProxy.proxy call in this class; each anonymous class below
     * declares its own.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_account_setting;
    }

    /**
     * 退出登录布局
     */
    private RelativeLayout exitLoginLayout; //退出登录

    private RelativeLayout bindWxLayout;//绑定微信
    private RelativeLayout bindPhoneLayout;//绑定手机

    private TextView uidTextView;//UID标识

    private TextView logoutTextView;

    /**
     * Assigned only by showLogoutDialog; the log-off response handler in onClick reads it, so that
     * handler depends on the deletion dialog having been shown first.
     */
    private LogoutDialog logoutDialog;//注销对话框

    /**
     * A new instance is made on each tap of the sign-out row; onDestroy dismisses whichever one is
     * current.
     */
    private SignOutDialog signOutDialog;//登出对话框

    private WeChatAuthApi wxAuthApi;

    /**
     * Hidden by default as far as this code goes; it is shown only while a shaken log upload runs.
     */
    private CircleProgressView progressView;

    private DeleteAccountProtocolViewModel deleteAccountViewModel;

    private AccountSettingViewModel accountSettingViewModel;

    private View bindWeixinSubscriptionLayout;
    private TextView bindWeixinTitleText;
    private TextView bindWeixinStatusText;
    /**
     * Holds the last non-null official-account data from the ViewModel and stays null until the
     * first response with data arrives.
     */
    private GetBindWeiXinSubscriptionDatasReqBean.DataBean bindWeixinData;

    @Override
    public void initViews() {
        // When PatchProxy reports the call as supported, the body is skipped; the same guard opens
        // every method below, each with its own numeric id.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11893, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = findViewById(R.id.titlebar);
        titleBar.setOnClick(() -> AccountSettingActivity.this.goBack());
        titleBar.setTitle("账号设置");

        uidTextView = (TextView) findViewById(com.seldato.chatlive.R.id.account_uid_tv);
        // Concatenating with an empty string turns the uid into text for setText.
        uidTextView.setText(LoginManager.getInstance().getUid() + "");

        exitLoginLayout = (RelativeLayout) findViewById(com.seldato.chatlive.R.id.setting_exit_login_rlyt);
        bindWeixinSubscriptionLayout = findViewById(com.seldato.chatlive.R.id.layout_bind_weixin_subscription);
        bindWeixinTitleText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_bind_weixin_subscription_title);
        bindWeixinStatusText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_bind_weixin_subscription_status);
        //登出
        exitLoginLayout.setOnClickListener(this);

        //注销
        logoutTextView = (TextView) findViewById(com.seldato.chatlive.R.id.setting_logout);
        logoutTextView.setOnClickListener(this);

        bindWxLayout = findViewById(com.seldato.chatlive.R.id.bind_wx);
        bindPhoneLayout = findViewById(com.seldato.chatlive.R.id.bind_phone);

        bindWxLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);

        wxAuthApi = new WeChatAuthImpl();
        progressView = findViewById(com.seldato.chatlive.R.id.circleView);
        // The click listener goes on this inner view, not on bindWeixinSubscriptionLayout, because
        // updateBindWeixinSubscription enables and disables this same id.
        findViewById(com.seldato.chatlive.R.id.setting_bind_weixin_subscription).setOnClickListener(this);
    }

    private void goBack() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11908, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11894, new Class[0], Void.class).isSupported) {
            return;
        }
        // The ViewModels are created here, and onResume and logout use them without a null check,
        // so this method must run before either one.
        accountSettingViewModel = ViewModelProviders.of(this).get(AccountSettingViewModel.class);
        deleteAccountViewModel = ViewModelProviders.of(this)
                                                   .get(DeleteAccountProtocolViewModel.class);
        // Answers a logout() request: it hides the spinner logout showed and opens the deletion
        // dialog with the protocol's data string.
        deleteAccountViewModel.protocolData
                              .observe(this, new Observer() {
                                  public static ChangeQuickRedirect quickRedirect;

                                  @Override
                                  public void onChanged(Object protocol) {
                                      handleProtocol((GetDeleteAccountProtocolReqBean) protocol);
                                  }

                                  public void handleProtocol(GetDeleteAccountProtocolReqBean getDeleteAccountProtocolReqBean) {
                                      if (PatchProxy.proxy(new Object[]{getDeleteAccountProtocolReqBean}, this, quickRedirect, false, 11864, new Class[]{GetDeleteAccountProtocolReqBean.class}, Void.class).isSupported) {
                                          return;
                                      }
                                      AccountSettingActivity.this.hideLoadingSpinner();
                                      AccountSettingActivity.this.showLogoutDialog(
                                              getDeleteAccountProtocolReqBean.data);
                                  }
                              });
        // On a failed protocol fetch the message is toasted and the spinner is hidden, so the
        // screen is not left blocked.
        deleteAccountViewModel.errorMessage
                              .observe(this, new Observer() {
                                  public static ChangeQuickRedirect quickRedirect;

                                  @Override
                                  public void onChanged(Object message) {
                                      handleError((String) message);
                                  }

                                  public void handleError(String message) {
                                      if (PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 11991, new Class[]{String.class}, Void.class).isSupported) {
                                          return;
                                      }
                                      CommonToast.show(message);
                                      AccountSettingActivity.this.hideLoadingSpinner();
                                  }
                              });
        // A null wrapper is ignored here, and a null inner data object is filtered inside
        // updateBindWeixinSubscription.
        accountSettingViewModel.bindWeiXinData.observe(this, new Observer() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(Object data) {
                handleBindWeiXinData((GetBindWeiXinSubscriptionDatasReqBean) data);
            }

            public void handleBindWeiXinData(GetBindWeiXinSubscriptionDatasReqBean getBindWeiXinSubscriptionDatasReqBean) {
                if (PatchProxy.proxy(new Object[]{getBindWeiXinSubscriptionDatasReqBean}, this, quickRedirect, false, 11910, new Class[]{GetBindWeiXinSubscriptionDatasReqBean.class}, Void.class).isSupported) {
                    return;
                }
                if (getBindWeiXinSubscriptionDatasReqBean != null) {
                    AccountSettingActivity.this.updateBindWeixinSubscription(getBindWeiXinSubscriptionDatasReqBean.data);
                }
            }
        });
        // The first status request; onResume repeats it, so the result can arrive twice when the
        // screen first opens.
        accountSettingViewModel.requestBindWeiXinStatus(this);
        // Sent each time this method runs, whether or not the row ends up visible.
        Trackers.getInstance().sendTrackData(new TrackOfficialAccountShow());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11895, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Re-requesting on each resume lets the row reflect a binding finished in another screen,
        // such as one reached through the deep links in bindWeixinSubscription.
        accountSettingViewModel.requestBindWeiXinStatus(this);


        // Any failure to register is swallowed, so the screen keeps working without
        // shake-to-upload.
        try {
            registerLogUploadShake();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11896, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onStop();
        try {
            // Mirrors the registration in onResume; errors here are ignored too.
            IKLogUploadManager.getInstance().unRegisterShake();
        } catch (Exception e) {
        }
    }

    /**
     * 注册日志上传摇一摇功能
     */
    private void registerLogUploadShake() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11897, new Class[0], Void.class).isSupported) {
            return;
        }
        // onStart closes IkLogger and only onSuccess with a non-empty url or onFailure reopen it,
        // and both also hide the progress view.
        IKLogUploadManager.getInstance().registerShake(new LogUploadListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11926, new Class[0], Void.class).isSupported) {
                    return;
                }
                AccountSettingActivity.this.progressView.setVisibility(View.VISIBLE);
                AccountSettingActivity.this.progressView.setValue(0);
                // The logger stays closed until onSuccess or onFailure calls reopen.
                IkLogger.close();
            }

            @Override
            public void onProgress(long total, long current) {
                if (PatchProxy.proxy(new Object[]{new Long(total), new Long(current)}, this, quickRedirect, false, 11927, new Class[]{Long.class, Long.class}, Void.class).isSupported) {
                    return;
                }
                // The maximum is set on every callback, so a changing total is followed; for
                // example total 2048 and current 512 fill a quarter of the circle.
                AccountSettingActivity.this.progressView.setMaxValue(total);
                AccountSettingActivity.this.progressView.setValue(current);
            }

            @Override
            public void onSuccess(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 11928, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                // With an empty url nothing happens here: the progress view stays visible and
                // IkLogger is not reopened.
                if (!TextUtils.isEmpty(url)) {
                    ((ClipboardManager) AccountSettingActivity.this.getSystemService(
                            Context.CLIPBOARD_SERVICE)).setText(url);
                    ToastUtil.show("上传成功，已复制到剪切板");
                    AccountSettingActivity.this.progressView.setVisibility(View.GONE);
                    IkLogger.reopen();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, quickRedirect, false, 11929, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                    return;
                }
                ToastUtil.show("上传失败，请稍后重试");
                AccountSettingActivity.this.progressView.setVisibility(View.GONE);
                IkLogger.reopen();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 11898, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Handles both rows on this screen and buttons inside LogoutDialog and SignOutDialog,
        // which receive this activity when they are built.
        switch (v.getId()) {
            case com.seldato.chatlive.R.id.bind_phone:
                Intent intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("TYPE", 2);
                startActivity(intent);
                break;
            case com.seldato.chatlive.R.id.bind_wx:

                // The returned observable does nothing until it is subscribed, so the subscribe
                // call is what starts the WeChat authorization.
                wxAuthApi.login(this)
                         .subscribe(new DefaultSubscriber("wxAuth "));
                break;
            case com.seldato.chatlive.R.id.setting_bind_weixin_subscription:
                bindWeixinSubscription();
                break;
            case com.seldato.chatlive.R.id.setting_dialog_second_cancel_tv:
                // Without a login entity there is no sid to send, so the tap is ignored and the
                // dialog stays open.
                if (LoginManager.getInstance().getLoginEntity() == null) {
                    return;
                }
                // The result handler runs in doOnNext before DefaultSubscriber receives the same
                // item.
                SettingApi.logOff(this, LoginManager.getInstance().getUid(),
                        LoginManager.getInstance().getLoginEntity().getData().getSid())
                        .doOnNext(new Action1() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void call(Object response) {
                                handleLogOffResult((HttpResponse) response);
                            }

                            public void handleLogOffResult(HttpResponse<LogOffBean> httpResponse) {
                                if (PatchProxy.proxy(new Object[]{httpResponse}, this, quickRedirect, false, 11988, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }
                                // Three outcomes: a missing response or entity, or a non-success,
                                // gives a generic failure toast; dm_error 0 exits to login; any
                                // other dm_error shows the server's errorMessage. For example,
                                // dm_error 0 with need_loginout true skips the success toast and
                                // goes straight to exitToLogin.
                                if (httpResponse == null || httpResponse.getResultEntity()
                                                        == null || !httpResponse.isSuccess()) {
                                    ToastUtil.show("注销失败，请稍候再试");
                                } else if (httpResponse.getResultEntity().dm_error == 0) {
                                    if (!httpResponse.getResultEntity().need_loginout) {
                                        ToastUtil.show("注销成功");
                                    }
                                    AccountSettingActivity.exitToLogin(AccountSettingActivity.this);
                                } else {
                                    ToastUtil.show(httpResponse.errorMessage);
                                }
                                // The second-step dialog is dismissed after every outcome,
                                // including failures.
                                if (AccountSettingActivity.this.logoutDialog.getSecondDialog()
                                        != null) {
                                    AccountSettingActivity.this.logoutDialog.getSecondDialog()
                                                                        .dismiss();
                                }
                            }
                        }).subscribe(
                        new DefaultSubscriber("SettingActivity-----reqAccountLogoff"));
                break;
            case com.seldato.chatlive.R.id.setting_dialog_signout_submit_tv:
                // Confirming sign-out goes straight to the local logout with no server request.
                exitToLogin(this);
                break;
            case com.seldato.chatlive.R.id.setting_exit_login_rlyt:
                signOutDialog = new SignOutDialog(this, this);
                signOutDialog.show();
                break;

            case com.seldato.chatlive.R.id.setting_logout:
                logout();
                break;
        }

    }

    /**
     * Takes a phone-certified user straight to the bind_wechat_action deep link and shows everyone
     * else a prompt whose confirm button follows cert_phone_action. The click is tracked before
     * either branch.
     */
    private void bindWeixinSubscription() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11899, new Class[0], Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackWechatOfficialAccountBindingClick());
        if (bindWeixinData.is_cert_phone) {
            ActivityNavigator.handleDeepLink(this, bindWeixinData.bind_wechat_action);
        } else {
            // Only the top button gets custom handling here, and touches outside the dialog do not
            // close it.
            DialogHelper.createNewDialog(this, "提示", buildBindTipMessage(), "去认证", "取消", new InkeNewCommonDialog.OnButtonClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onTopClick(InkeNewCommonDialog inkeNewCommonDialog) {
                    if (PatchProxy.proxy(new Object[]{inkeNewCommonDialog}, this, quickRedirect, false, 11909, new Class[]{InkeNewCommonDialog.class}, Void.class).isSupported) {
                        return;
                    }
                    ActivityNavigator.handleDeepLink(AccountSettingActivity.this, AccountSettingActivity.this.bindWeixinData.cert_phone_action);
                    inkeNewCommonDialog.dismiss();
                }
            }).setCanceledOnTouchOutside(false);
        }
    }

    private CharSequence buildBindTipMessage() {
        // Unlike the void methods, a supported patch result is returned as the message itself.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11900, new Class[0], CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // info supplies the color, bold flag and title that are passed with the %s template to
        // buildSpannable.
        SpecialContentInfo info = new SpecialContentInfo();
        info.color = "#727E99";
        info.is_bold = true;
        info.title = "「我」-「我的认证」";
        return InkeNewCommonDialog.buildSpannable("绑定微信公众号需要认证手机号，请前往app中%s进行认证", info);
    }

    /**
     * Non-null data is stored even when not displayed; null data keeps the earlier data. The row is
     * only updated when is_display is true, so such a response leaves an earlier state on screen.
     */
    private void updateBindWeixinSubscription(GetBindWeiXinSubscriptionDatasReqBean.DataBean dataBean) {
        if (PatchProxy.proxy(new Object[]{dataBean}, this, quickRedirect, false, 11901, new Class[]{GetBindWeiXinSubscriptionDatasReqBean.DataBean.class}, Void.class).isSupported) {
            return;
        }
        if (dataBean != null) {
            this.bindWeixinData = dataBean;
        }
        // bindWeixinData equals dataBean at this point, since a non-null dataBean was just stored.
        if (dataBean != null && this.bindWeixinData.is_display) {
            this.bindWeixinSubscriptionLayout.setVisibility(View.VISIBLE);
            this.bindWeixinTitleText.setText(dataBean.title);
            // A bound account shows the bound label in one color and disables the row so binding
            // cannot start again; an unbound one shows the bind prompt in another color and leaves
            // the row enabled.
            this.bindWeixinStatusText.setText(dataBean.is_bind_wechat ? "已绑定" : "去绑定");
            this.bindWeixinStatusText.setTextColor(Color.parseColor(dataBean.is_bind_wechat ? "#BFC6DC" : "#355CFE"));
            findViewById(com.seldato.chatlive.R.id.setting_bind_weixin_subscription).setEnabled(!dataBean.is_bind_wechat);
        }
    }

    /**
     * Starts account deletion: the spinner stays up until the protocol observer or the error
     * observer set in applyImmerse hides it.
     */
    private void logout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11902, new Class[0], Void.class).isSupported) {
            return;
        }
        showLoadingSpinner();
        deleteAccountViewModel.fetchProtocol(this);
    }

    /**
     * Each call replaces logoutDialog, so the log-off handler in onClick always dismisses the
     * dialog from the latest protocol fetch.
     */
    private void showLogoutDialog(String protocolContent) {
        if (PatchProxy.proxy(new Object[]{protocolContent}, this, quickRedirect, false, 11903, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        logoutDialog = new LogoutDialog(this, this);
        logoutDialog.setProtocolContent(protocolContent);
        logoutDialog.show();
    }

    /**
     * A LoginEvent without a bundle is reported as a failed authorization and nothing more is
     * done.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (PatchProxy.proxy(new Object[]{loginEvent}, this, quickRedirect, false, 11904, new Class[]{LoginEvent.class}, Void.class).isSupported) {
            return;
        }
        if (loginEvent.bundle == null) {
            ToastUtil.show("授权失败");
            return;
        }
        loginEvent.bundle.getString("_wxapi_sendauth_resp_token");
    }

    /**
     * Always passes false, so LoginActivity opens whatever the calling activity is.
     */
    public static void exitToLogin(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 11905, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        logoutAndNavigate(activity, false);
    }

    /**
     * Clears local login state, cached data, the message connection and overlays, then opens the
     * next screen and finishes the stacked activities. When openSplashFromMain is true and the caller is
     * MainActivity, the splash screen opens. In every other case LoginActivity opens. Any
     * exception is swallowed, so a throwing step silently skips all later ones.
     */
    public static void logoutAndNavigate(Activity activity, boolean openSplashFromMain) {
        if (PatchProxy.proxy(new Object[]{activity, new Boolean(openSplashFromMain)}, null, quickRedirect, true, 11906, new Class[]{Activity.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Stored login state and home-feed caches are cleared before the logout event is
            // dispatched and the message connection is dropped.
            SharedPrefs.of("login_status", false).clear();
            SharedPrefs.of("login_profile", "").clear();
            SharedPrefs.of("lastShareTime", "").clear();
            Pickles.getDefaultPickle().remove("reqHomeFollowCacheData");
            Pickles.getDefaultPickle().remove("reqHomeNearbyCacheData");
            Pickles.getDefaultPickle().remove("reqHomeRecCacheData");
            Pickles.getDefaultPickle().remove("reqVulgarCacheData");
            Pickles.getDefaultPickle().remove("login_status");
            GuildProgressCache.saveProgress(-1);
            IKFramework2.getInstance().dispatchEvent("event_logout_after");
            MsgConnManager.disconnect();

            // Example: true from MainActivity opens ChatLiveNewSplash, while true from this
            // activity opens LoginActivity. The match compares simple class names only, so any
            // class named MainActivity matches.
            if (openSplashFromMain) {
                if (activity.getClass()
                            .getSimpleName()
                            .equals(MainActivity.class.getSimpleName())) {
                    ActivityNavigator.openActivity(activity, ChatLiveNewSplash.class);
                } else {
                    ActivityNavigator.openActivity(activity, LoginActivity.class);
                }
            } else {
                ActivityNavigator.openActivity(activity, LoginActivity.class);
            }
            ActivityStack.getInstance().finishAll();
            // apply writes the cleared device-info prefs asynchronously and does not wait.
            DeviceInfoCollector.getInstance().getPrefs()
                               .edit()
                               .clear()
                               .apply();
            AnalyticsHelper.signOff();
            ReceiptWindowManager.getInstance().removeView();
            ReceiptWindowManager.getInstance().destroy();
            DisturbOverlayManager.getInstance().hide();
            DisturbOverlayManager.getInstance().release();
            // Login data is cleared only after navigation and overlay teardown, so an exception in
            // any earlier step leaves it in place.
            LoginManager.getInstance().clearLoginData();
            PushComponent.clearNotification();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11907, new Class[0], Void.class).isSupported) {
            return;
        }
        // Dismissing the sign-out dialog keeps its window from staying attached to the destroyed
        // activity, and the shake listener is unregistered again as in onStop.
        super.onDestroy();
        if (signOutDialog != null) {
            signOutDialog.dismiss();
        }
        try {
            IKLogUploadManager.getInstance().unRegisterShake();
        } catch (Exception ignore) {
        }
    }


}
