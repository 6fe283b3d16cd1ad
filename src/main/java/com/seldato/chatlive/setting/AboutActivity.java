/*
 * Shows an about screen with a title bar that closes the page, the installed app's version name,
 * three buttons that open help pages in a web view, and a version check. The UpdateInstaller
 * registers on an event bus in initViews and unregisters in onDestroy. The same instance backs the
 * UpdateManager, so checks started from checkVersion go through the registered installer.
 */
package com.seldato.chatlive.setting;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.update.manager.UpdateInstaller;
import com.seldato.chatlive.update.manager.UpdateManager;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AboutActivity extends ChatBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UpdateInstaller updateManager = new UpdateInstaller();
    /**
     * Built around the installer above, so field order matters: field initializers run top to
     * bottom, and if this came first it would receive null.
     */
    private UpdateManager versionChecker = new UpdateManager(updateManager);
    private TextView versionText;

    @Override
    public void initViews() {
        // If a patch handles the call, the body below is skipped. Every method here except
        // getLayoutId opens this way.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11959, new Class[0], Void.class).isSupported) {
            return;
        }
        GlobalTitleBar titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("关于对聊");
        // Title bar clicks finish the activity through closePage.
        titleBar.setOnClick(this::closePage);
        // Resolved from the app's own resource class, unlike the title bar id, which comes from
        // the common library's R.
        versionText = findViewById(com.seldato.chatlive.R.id.about_version_tv);
        updateManager.registerEventBus();
    }

    private void closePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11966, new Class[0], Void.class).isSupported) {
            return;
        }
        AboutActivity.this.finish();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11960, new Class[0], Void.class).isSupported) {
            return;
        }
        // Reads versionText, which is only assigned in initViews; the catch covers a missing
        // package entry and also any exception from versionText still being null.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionText.setText(packageInfo.versionName);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public with a single View parameter, the signature a layout's onClick attribute needs; the
     * three page handlers differ only in the id query value of the page they open.
     */
    public void about_user_proto(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11961, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        ActivityNavigator.openWeb(this, new WebEntity("https://help.example/about-us/index.html?appid=8#/answer?appId=8&id=1"));
    }

    public void about_hide_proto(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11962, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        ActivityNavigator.openWeb(this, new WebEntity("https://help.example/about-us/index.html?appid=8#/answer?appId=8&id=2"));
    }

    public void about_money_proto(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11963, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        ActivityNavigator.openWeb(this, new WebEntity("https://help.example/about-us/index.html?appid=8#/answer?appId=8&id=4"));
    }


    public void checkVersion(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11964, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        versionChecker.checkUpdateWithAbout(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11965, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Undoes the registerEventBus call from initViews so the installer stops receiving events
        // once the activity ends.
        updateManager.unregisterEventBus();
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_about_activity;
    }
}
