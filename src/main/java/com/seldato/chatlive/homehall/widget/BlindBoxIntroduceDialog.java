/*
 * Bottom dialog that shows a web page built from a WebEntity and sends a tracking event each time
 * it opens. The constructor stores the entity and runs initDialog, which makes a tap on the root
 * view dismiss, configures the WebView, loads the page and sends TrackBlindboxRulesShow. Pages can
 * call Android.finish() through JsBridge. dismiss tears the WebView down and clears a static
 * WebView callback by reflection, after which webView is null.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.seldato.chatlive.base.IngKeeNewBaseActivity;
import com.seldato.chatlive.common.track.TrackBlindboxRulesShow;
import com.seldato.chatlive.userinfo.widget.dialog.ChooseBottomDialog;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class BlindBoxIntroduceDialog extends ChooseBottomDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used by the getDir calls in setupWebView and by JsBridge.finish, which acts only when this
     * is an IngKeeNewBaseActivity.
     */
    private Context context;
    /**
     * Assigned by setupWebView and set to null by dismiss.
     */
    private WebView webView;
    /**
     * loadPage rewrites its url in place.
     */
    private WebEntity webEntity;

    public BlindBoxIntroduceDialog(@NonNull Context context,WebEntity webEntity) {
        super(context);
        this.webEntity = webEntity;
        // webEntity must be assigned before initDialog, because initDialog calls loadPage, which
        // reads it.
        this.initDialog(context);
    }

    private void initDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6305, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6414, new Class[]{View.class}, Void.class).isSupported)
                    dismiss();
            }
        });
        setupWebView();
        loadPage();
        Trackers.getInstance().sendTrackData(new TrackBlindboxRulesShow());
    }

    private void setupWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6306, new Class[0], Void.class).isSupported)
            return;
        this.webView = (WebView) findViewById(com.seldato.chatlive.R.id.webview);
        // A transparent background lets the dialog background show behind the page.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // Forces software rendering for this view instead of a hardware layer.
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setSupportZoom(false);
        // 100L keeps the arithmetic in long: 100 × 1024 × 1024 = 104,857,600 bytes.
        webSettings.setAppCacheMaxSize(100L * 1024 * 1024);
        // Each getDir call creates its directory under the app's data
        // folder if missing.
        String cachePath = this.context.getDir("cache", Context.MODE_PRIVATE).getPath();
        String databasePath = this.context.getDir("databases", Context.MODE_PRIVATE).getPath();
        String geolocationPath = this.context.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cachePath);
        webSettings.setDatabasePath(databasePath);
        webSettings.setGeolocationDatabasePath(geolocationPath);
        // setMixedContentMode exists only from API 21; MIXED_CONTENT_ALWAYS_ALLOW lets http
        // resources load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        this.webView.setWebChromeClient(new TitleChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                if (!PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 6313, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.class).isSupported)
                    handler.cancel();
            }
        });
        // Exposes a JsBridge to page scripts as the global object Android, so the page can call
        // Android.finish().
        this.webView.addJavascriptInterface(new JsBridge(), "Android");
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6307, new Class[0], Void.class).isSupported) {
            return;
        }
        // The dialog closes first; the WebView cleanup below runs inside try, and any Throwable
        // from it is printed instead of reaching the caller.
        super.dismiss();
        try {
            if (this.webView != null) {
                this.webView.clearHistory();
                this.webView.clearFormData();
                this.webView.clearAnimation();
                ViewParent parent = this.webView.getParent();
                // The WebView is detached from its parent before destroy, and setting the field to
                // null afterwards makes a later dismiss skip this block.
                if (parent != null)
                    ((ViewGroup) parent).removeView(this.webView);
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
            fixWebViewLeak();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Clears the static sConfigCallback field by reflection. Before API 16 the field's class is
     * reached through the types of WebView's mWebViewCore and mBrowserFrame fields; from API 16
     * on, it is loaded by name as android.webkit.BrowserFrame. When a class or field does not
     * exist on the running system, the exception is swallowed and nothing changes.
     */
    public void fixWebViewLeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6308, new Class[0], Void.class).isSupported)
            return;
        // 清除静态回调，避免 WebView 泄漏
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Field field = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                // set(null, null) writes null into a static field; the first null is the instance
                // argument, which a static field ignores.
                field.set(null, null);
            } else {
                Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (field != null) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Appends the string form of the AtomManager model as query parameters: a url ending in html
     * gets ?, any other url gets &, so a.html becomes a.html?<params> and a?x=1 becomes
     * a?x=1&<params>. The result is written back into webEntity.url, so each call appends the
     * parameters again. A null webEntity loads nothing.
     */
    public void loadPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6309, new Class[0], Void.class).isSupported)
            return;
        if (this.webEntity != null) {
            if (this.webEntity.url.endsWith("html")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.webEntity.url);
                stringBuilder.append("?");
                stringBuilder.append(AtomManager.getInstance().getAtomModel().toString());
                this.webEntity.url = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.webEntity.url);
                stringBuilder.append("&");
                stringBuilder.append(AtomManager.getInstance().getAtomModel().toString());
                this.webEntity.url = stringBuilder.toString();
            }
            this.webView.loadUrl(this.webEntity.url);
            return;
        }
    }

    @Override
    public int getLayoutResId() {
        return com.seldato.chatlive.R.layout.dialog_blindboxintroduce;
    }

    /**
     * Overrides onReceivedTitle with an empty body, so page titles are ignored.
     */
    public static class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    public class JsBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void finish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6406, new Class[0], Void.class).isSupported)
                return;
            // Finishes the host activity, not just the dialog, and only when the context is an
            // IngKeeNewBaseActivity; otherwise the call does nothing.
            if (BlindBoxIntroduceDialog.this.context instanceof IngKeeNewBaseActivity)
                ((IngKeeNewBaseActivity) BlindBoxIntroduceDialog.this.context).finish();
        }
    }
}
