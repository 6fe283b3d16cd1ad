package com.seldato.chatlive.update.manager;

import android.content.Context;
import android.text.TextUtils;

import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.update.api.UpdateApi;
import com.seldato.chatlive.update.entity.UpdateEntity;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.update.tools.Network;
import com.seldato.chatlive.update.tools.VersionCodeUtils;
import com.quavatro.ingkee.base.utils.android.VersionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateManager {
    public static ChangeQuickRedirect patchRedirect;
    private final UpdateInstaller installer;

    public UpdateManager(UpdateInstaller installer) {
        this.installer = installer;
    }

    /**
     * 来自关于界面的版本更新
     */
    public void checkUpdateWithAbout(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 12099, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (!Network.isAvailable()) {
            return;
        }
        if (UpdatePreferences.getInstance().getBoolean(VersionUtils.getVersionName(context), false)) {
            return;
        }
        UpdateApi.requestCheckUpdate(context).doOnNext(response -> handleAboutResult(context, response))
                .subscribe(new DefaultSubscriber("UpdateManager checkUpdateWithAbout()"));
    }


    /**
     * 处理来自关于界面的网络请求
     */
    private void handleAboutResult(Context context, HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{context, response}, this, patchRedirect, false, 12102, new Class[]{Context.class, HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        if (response != null && response.isSuccess()) {
            UpdateEntity entity = (UpdateEntity) response.getResultEntity();
            if (entity == null || entity.dm_error != 0 || entity.data == null) {
                return;
            }
            UpdateEntity.DataBean data = entity.data;

            if (TextUtils.isEmpty(data.latestVersion) || TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.description)) {
                return;
            }

            int localVersion = VersionCodeUtils.parseVersionCode(data.latestVersion);
            int liveVersion = VersionCodeUtils.getChannelVersionCode();

            if (localVersion <= liveVersion) {
                ToastUtil.show("当前已是最新版本啦");
                return;
            }
            data.forceUpdate = false;
            installer.showUpdateDialog(context, entity);
        }
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 12100, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (!Network.isAvailable()) {
            return;
        }
        if (UpdatePreferences.getInstance().getBoolean(VersionUtils.getVersionName(context), false)) {
            return;
        }
        UpdateApi.requestCheckUpdate(context).doOnNext(response -> handleCheckResult(context, response))
                .subscribe(new DefaultSubscriber("UpdateManager checkUpdate()"));
    }

    private void handleCheckResult(Context context, HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{context, response}, this, patchRedirect, false, 12101, new Class[]{Context.class, HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        if (response != null && response.isSuccess()) {
            UpdateEntity entity = (UpdateEntity) response.getResultEntity();
            if (entity == null || entity.dm_error != 0 || entity.data == null) {
                return;
            }
            UpdateEntity.DataBean data = entity.data;
            if (data.abtest_hit == 0) {// 无A/B 测试
                if (TextUtils.isEmpty(data.latestVersion) || TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.description)) {
                    return;
                }

                int localVersion = VersionCodeUtils.parseVersionCode(data.latestVersion);
                int liveVersion = VersionCodeUtils.getChannelVersionCode();
                if (localVersion <= liveVersion) {
                    return;
                }
                installer.showUpdateDialog(context, entity);
            } else if (data.abtest_hit == 1) {// 有A/B 测试
                if (TextUtils.isEmpty(data.latestVersion) || TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.description)) {
                    return;
                }

                int localVersion = VersionCodeUtils.parseVersionCode(data.latestVersion);
                int liveVersion = VersionCodeUtils.getChannelVersionCode();
                if (localVersion <= liveVersion) {
                    return;
                }
                data.forceUpdate = false;
                installer.showUpdateDialog(context, entity);
            }
        }
    }
}
