/*
 * Shows a web page handed in through the launching intent inside a WebView, and lets that page
 * call back into the app through a JavaScript bridge named "Android" that can open screens, start
 * payments and share content. initViews sets up the WebView and its clients. applyImmerse then
 * uses those views, so it needs initViews to have run first: it adds the atom model's query string
 * to the URL, loads the page, and fetches the current user's profile, which later bridge calls
 * read. Every page start records its URL in pageUrl, and each bridge method first checks through
 * isOwnPage that this URL belongs to the app before acting. File chooser callbacks wait in fields
 * until onActivityResult answers them.
 */
package com.seldato.chatlive.webkit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.base.utils.WechatShare;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.finance.bean.PreEntrustBean;
import com.seldato.chatlive.finance.model.FinanceRequestModel;
import com.seldato.chatlive.finance.pay.PayManager;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.MultiReceiptActivity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.wellara.core.framework.IKFramework2;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;

import rx.functions.Action1;

public class WebActivity extends ChatBaseActivity {
    /** Hosts of the app's own help and H5 pages, served over https. */
    private static final String[] OWN_HOSTS = {"h5.app.example", "help.example", "support.example",
            "support-a.example", "support-b.example", "kefu.app.example"};
    /** URL table keys of the app's own pages; the bridge also serves pages on their origins. */
    private static final String[] OWN_PAGE_KEYS = {"CHATRIGHT_H5_TASK_LIST", "CHATRIGHT_H5_SHARE_CODE",
            "CHATRIGHT_H5_QA", "CHATRIGHT_H5_QA_FEMALE", "CHATRIGHT_H5_REPORT", "CHATRIGHT_H5_CASH_RULE",
            "CHATRIGHT_H5_DIAMOND_RULE", "CHATRIGHT_H5_DIAMOND_RULE_FOR_FEMALE", "CHATRIGHT_API_ACTIVITY_SIGN_H5INDEX",
            "CHATTIGHT_ASK_CONTACT_RULE", "H5_MALE_GRADE_INFO", "H5_INNERAPP_POINTS_MALL",
            "H5_FEMALE_SUBJECT_ANSWER", "H5_LINK_ONLINE_INCOME_DETAIL"};
    private WebView webView;
    private GlobalTitleBar titleBar;
    /**
     * Pending single-URI file callback, answered and then cleared when request code 101 returns.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-URI callback from onShowFileChooser, answered and then cleared when request
     * code 100 returns.
     */
    private ValueCallback<Uri[]> fileCallbackLollipop;
    private WebEntity webEntity;
    private UserInfoPresenter userInfoLoader;
    /**
     * Profile of the logged-in user. It stays null until the user info request succeeds, so until
     * then withdraw does nothing and share passes null.
     */
    private UserInfoDetailEntity userProfile;
    /** The page shown, kept on the main thread for the bridge, which runs on another. */
    private volatile String pageUrl;

    @Override
    public void initViews() {
        titleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setOnClick(this::closeActivity);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // JavaScript has to be on both for the pages to run and for them to reach the bridge added
        // at the end of this method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(false);
        // 1024 * 1024 * 100 = 104,857,600 bytes, a 100 MiB app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
        // getDir returns a directory private to the app and creates it if it is absent, so these
        // paths always exist when they are set.
        webSettings.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        // setMixedContentMode exists only from API 21. With NEVER_ALLOW, an https page cannot load
        // http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated on every navigation, including redirects and history steps, so the
                // bridge judges the page currently shown and not the first URL.
                pageUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling makes any certificate error stop the load instead of proceeding.
                handler.cancel();
            }
        });
        // Page script reaches the JsBridge methods as window.Android.name(...); only methods
        // marked @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new JsBridge(), "Android");
    }

    private void closeActivity() {
        finish();
    }

    /** Whether the page shown is one of the app's own: an own host over https or a URL table page's origin. */
    private boolean isOwnPage() {
        // A null pageUrl parses as an empty URI with null scheme, host and authority, so no test
        // below can match and the result is false.
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        if ("https".equals(page.getScheme()) && Arrays.asList(OWN_HOSTS).contains(page.getHost())) {
            return true;
        }
        ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);
        for (String key : OWN_PAGE_KEYS) {
            String value = store.getValue(key);
            Uri own = Uri.parse(value == null ? "" : value);
            if (own.getHost() != null && TextUtils.equals(own.getScheme(), page.getScheme())
                    && TextUtils.equals(own.getEncodedAuthority(), page.getEncodedAuthority())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void applyImmerse() {
        // The extra is keyed by the simple class name, "WebEntity". Without it, no page loads and
        // no profile is fetched.
        webEntity = (WebEntity) getIntent().getSerializableExtra(WebEntity.class.getSimpleName());
        if (webEntity != null) {
            String url = webEntity.url;
            if (url.endsWith("html")) {
                url = url + "?" + AtomManager.getInstance().getAtomModel().toString();
            } else {
                url = url + "&" + AtomManager.getInstance().getAtomModel().toString();
            }
            webEntity.url = url;
            // Set before loading so that bridge calls made before onPageStarted fires are judged
            // against this URL.
            pageUrl = url;
            webView.loadUrl(webEntity.url);
            userInfoLoader = new UserInfoPresenter(new UserInfoCallback() {
                @Override
                public void onUserInfoLoaded(UserInfoEntity response) {
                    // Only a non-null profile is stored, so an empty response keeps whatever was
                    // loaded before.
                    if (response.data != null && response.data.profile != null) {
                        userProfile = response.data.profile;
                    }
                }
            });
            // The current uid is passed for both parameters.
            userInfoLoader.selectUserInfo(this, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid());
            hideTitleIfRequested(webEntity.url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, and calls the page's getH5TaskCenterMsg
        // with the uid written straight into the script as its argument.
        webView.loadUrl("javascript:getH5TaskCenterMsg(" + LoginManager.getInstance().getUid() + ")");
    }

    private void hideTitleIfRequested(String url) {
        if (!StringUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> names = uri.getQueryParameterNames();
                // Boolean.parseBoolean matches "true" in any letter case. Note the reading:
                // hasTitle=true hides the title bar, while any other value or an absent parameter
                // leaves it shown.
                if (names.contains("hasTitle")) {
                    boolean hasTitle = Boolean.parseBoolean(uri.getQueryParameter("hasTitle"));
                    if (hasTitle) {
                        titleBar.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearFormData();
                webView.clearAnimation();
                // Detaches the WebView from its parent before destroy.
                ViewParent parent = webView.getParent();
                if (parent != null)
                    ((ViewGroup) parent).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                // Nulled so that the null check above prevents a second teardown.
                webView = null;
            }
            clearWebViewCallback();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (userInfoLoader != null) {
            userInfoLoader.cancelRequests();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is none does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileCallbackLollipop == null) return;
                    // parseResult gives null for a cancelled or empty result. Clearing the field
                    // afterwards stops a later result from reaching the same callback twice.
                    fileCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    fileCallbackLollipop = null;
                }
                break;
            case 101:
                if (fileCallback == null) return;
                // A cancelled pick or a missing intent yields null, which tells the page that
                // nothing was chosen.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
                break;
        }
    }


    class FileChooserChromeClient extends WebChromeClient {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An older callback that is still waiting is answered with null before it is replaced,
            // so it does not wait for ever.
            if (fileCallbackLollipop != null) {
                fileCallbackLollipop.onReceiveValue(null);
            }
            fileCallbackLollipop = filePathCallback;
            try {
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                // With no activity able to pick files, the callback is dropped, so a later result
                // has nothing to deliver.
                fileCallbackLollipop = null;
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title bar follows the title of each page loaded.
            titleBar.setTitle(title);
        }
    }

    /**
     * Methods here are called from page script on a WebView bridge thread, not the main thread,
     * which is why pageUrl is volatile.
     */
    public class JsBridge {

        @JavascriptInterface
        public void finish() {
            if (!isOwnPage()) return;
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void share(String perform) {
            if (!isOwnPage()) return;
            if (!TextUtils.isEmpty(perform)) {
                // The profile may still be null here if the user info request has not finished.
                ActivityNavigator.openSharePic(WebActivity.this, userProfile, perform);
            }
        }

        @JavascriptInterface
        public void withdraw() {
            if (!isOwnPage()) return;
            if (userProfile != null) {
                ActivityNavigator.openMoney(WebActivity.this, userProfile.is_realname);
            }
        }

        @JavascriptInterface
        public void goUserInfoPage(int mine_uid) {
            if (!isOwnPage()) return;
            ActivityNavigator.openUserHomeById(WebActivity.this, mine_uid);
        }

        @JavascriptInterface
        public void charge() {
            if (!isOwnPage()) return;
            ActivityNavigator.openCharge(WebActivity.this);
        }

        @JavascriptInterface
        public void makemoney() {
            if (!isOwnPage()) return;
            ActivityNavigator.openActivity(WebActivity.this, MultiReceiptActivity.class);
        }

        @JavascriptInterface
        public void link(String schemeUrl) {
            if (!isOwnPage()) return;
            // For a link whose pname query value is "realcert", a toast is shown first, and the
            // link is still handed on to handleDeepLink.
            Uri uri = ActivityNavigator.parseChatRightUri(schemeUrl);
            String pname = uri.getQueryParameter("pname");
            if (TextUtils.equals(pname, "realcert")) {
                ToastUtil.showToast("请先进行真实头像认证");
            }
            ActivityNavigator.handleDeepLink(WebActivity.this, schemeUrl);
        }

        @JavascriptInterface
        public void weChatPay(int amount) {
            if (!isOwnPage()) return;
            // Fetches a pre-entrust record for the amount with channel "weixin". On a successful
            // response it launches payment with its pre_entrustweb_id; otherwise it toasts the
            // server's error message. The raw Action1 receives an Object, hence the unchecked
            // cast.
            FinanceRequestModel.fetchPreEntrust(WebActivity.this, amount, "weixin").doOnNext(new Action1() {
                @Override
                public void call(Object o) {
                    HttpResponse<PreEntrustBean> data = (HttpResponse<PreEntrustBean>) o;
                    if (data.isSuccess) {
                        PreEntrustBean preEntrustBean = data.getResultEntity();
                        PayManager.getInstance().launchWeixinPay(WebActivity.this, preEntrustBean.data.pre_entrustweb_id);
                    } else {
                        ToastUtil.showToast(data.errorMessage);
                    }
                }
            }).subscribe(new DefaultSubscriber("weixin dingyue1"));
        }


        @JavascriptInterface
        public void weChatPayment(int amount) {
            if (!isOwnPage()) return;
            // Unlike weChatPay, this hands the amount and channel straight to
            // PayManager.requestOrder.
            PayManager.getInstance().requestOrder(amount, "weixin", WebActivity.this);
        }

        @JavascriptInterface
        public void shareWeb(String url, String title, String content, String logoUrl) {
            if (!isOwnPage()) return;
            WechatShare.getInstance(WebActivity.this).shareWebpage(url, title, content, logoUrl);
        }

        @JavascriptInterface
        public void goWxApp() {
            if (!isOwnPage()) return;
            PackageManager packageManager = getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, and then nothing starts.
            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void sharePic(String shareImageUrl) {
            if (!isOwnPage()) return;
            WechatShare.getInstance(WebActivity.this).shareImage(shareImageUrl);
        }

        @JavascriptInterface
        public void saveImagToLocal(String shareImageUrl) {
            if (!isOwnPage()) return;
            PathUtils.saveImage(shareImageUrl);
        }

        @JavascriptInterface
        public void memberCharge() {
            if (!isOwnPage()) return;
            ActivityNavigator.openMemberCharge(WebActivity.this);
        }

        @JavascriptInterface
        public void shareWeMoments(String url,String shareImageUrl) {
            if (!isOwnPage()) return;
            ClipboardManager clipboard =    (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The page URL is put on the clipboard before the image is shared.
            ClipData clip = ClipData.newPlainText("Label",url);
            clipboard.setPrimaryClip(clip);
            WechatShare.getInstance(WebActivity.this).shareImageToMoments(shareImageUrl);
        }
    }

    /**
     * Sets the static sConfigCallback field inside the platform's WebView internals to null
     * through reflection. Below API 16 it reaches the class through the types of WebView's
     * mWebViewCore and mBrowserFrame fields; otherwise it loads android.webkit.BrowserFrame by
     * name. Any exception, for example a class or field that does not exist on the running
     * platform, is ignored.
     */
    public void clearWebViewCallback() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        try {
            if (currentApiVersion < 16) {
                Field webViewClassicField = WebView.class.getDeclaredField("mWebViewCore");

                Field webViewClassicBoundCheckEnabledField = webViewClassicField.getType().getDeclaredField("mBrowserFrame");
                Field sJavaBridgeField = webViewClassicBoundCheckEnabledField.getType().getDeclaredField("sConfigCallback");
                sJavaBridgeField.setAccessible(true);
                sJavaBridgeField.set(null, null);
            } else {
                Class<?> browserFrameCls = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = browserFrameCls.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain the webview view and the titlebar view found in initViews.
        return R.layout.layout_weview;
    }
}
