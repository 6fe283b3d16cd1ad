package com.seldato.chatlive.update.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.seldato.chatlive.R;
import com.seldato.chatlive.update.InstallPackageActivity;
import com.seldato.chatlive.update.UpdateService;
import com.seldato.chatlive.update.entity.UpdateEntity;
import com.seldato.chatlive.update.event.UpdateEvent;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.update.view.UpDateVersionDialog;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;

public class UpdateInstaller {
    public static ChangeQuickRedirect patchRedirect;
    private SoftReference<Context> contextRef;
    private UpDateVersionDialog dialog;
    private UpdateEntity updateInfo;

    /**
     * 版本更新
     */
    public void showUpdateDialog(Context context, UpdateEntity entity) {
        if (PatchProxy.proxy(new Object[]{context, entity}, this, patchRedirect, false, 12091, new Class[]{Context.class,
                UpdateEntity.class}, Void.class).isSupported) {
            return;
        }
        updateInfo = entity;
        contextRef = new SoftReference<>(context);
        dialog = new UpDateVersionDialog(context);
        dialog.bindUpdate(entity);
        dialog.setUpdateListener(new UpDateVersionDialog.UpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onUpdate(Context context, UpdateEntity updateDataBean) {
                if (PatchProxy.proxy(new Object[]{context, updateDataBean}, this, patchRedirect, false, 12088, new Class[]{Context.class
                        , UpdateEntity.class}, Void.class).isSupported) {
                    return;
                }
                startUpdateService(context, updateDataBean);
                if (updateDataBean != null && updateDataBean.data != null && updateDataBean.data.forceUpdate) {
                    return;
                }
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 开始更新服务
     */
    private void startUpdateService(Context context, UpdateEntity extra) {
        if (PatchProxy.proxy(new Object[]{context, extra}, this, patchRedirect, false, 12092, new Class[]{Context.class,
                UpdateEntity.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UPDATE_INFO", extra);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * 注册事件订阅
     */
    public void registerEventBus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12094, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 注销事件订阅
     */
    public void unregisterEventBus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12095, new Class[0], Void.class).isSupported) {
            return;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到更新事件后提示安装
     */
    public void onEventMainThread(final UpdateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 12096, new Class[]{UpdateEvent.class}, Void.class).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }

        if (event.entity == null) {
            return;
        }

        final UpdateEntity entity = event.entity;
        if (event.downloadTask != null && !TextUtils.isEmpty(event.downloadTask.getFile().getPath())) {

            if (contextRef == null || contextRef.get() == null)
                return;

            DialogUtil.showAlertDialog(contextRef.get(), AppContext.getString(R.string.install_hint), entity.data.description,
                    AppContext.getString(R.string.later_install), AppContext.getString(R.string.start_install), new InkeAlertDialog
                            .ActionListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onCancel(InkeAlertDialog inkeAlertDialog) {
                            if (PatchProxy.proxy(new Object[]{inkeAlertDialog}, this, patchRedirect, false, 12089, new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                                return;
                            }
                            UpdatePreferences.getInstance().putBoolean(entity.data.latestVersion, true);
                            UpdatePreferences.getInstance().commit();
                            inkeAlertDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeAlertDialog inkeAlertDialog) {

                            if (PatchProxy.proxy(new Object[]{inkeAlertDialog}, this, patchRedirect, false, 12090, new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                                return;
                            }
                            inkeAlertDialog.dismiss();
                            installApk(event.downloadTask.getFile().getPath());
                        }
                    });
        }

    }

    /**
     * 安装apk
     */
    private void installApk(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, patchRedirect, false, 12097, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                Runtime.getRuntime().exec("chmod 755 " + file.getParentFile().getAbsolutePath());
                if (file.getParentFile().getParentFile() != null)
                    Runtime.getRuntime().exec("chmod 755 " + file.getParentFile().getParentFile().getAbsolutePath());
            }
            String command = "chmod 644 " + filePath;
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (contextRef == null || contextRef.get() == null)
                return;

            Context context = contextRef.get();
            if (context == null)
                return;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !AppContext.getPackageManager().canRequestPackageInstalls()) {
                InstallPackageActivity.start(context, filePath);
                return;
            }

            File apkfile = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(contextRef.get().getApplicationContext(), "com.seldato.chatlive.fileprovider", apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(apkfile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contextRef.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在显示dialog
     */
    public boolean isDialogShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12098, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return dialog != null && dialog.isShowing();
        }
    }

}
