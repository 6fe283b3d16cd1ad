/*
 * Hosts an AudienceFragment in a demo screen and adds two title-bar buttons that drive it.
 * initViews builds the title bar, then creates the fragment with a fixed TARGET_ID argument and
 * swaps it into the container; both click handlers later use that fragment field. Permission
 * results are screened here: any denial shows a dialog whose cancel finishes the activity, and
 * only a result with no denial is forwarded to InkePermission. applyImmerse stores this activity
 * as context and calls the init hooks.
 */
package com.seldato.chatlive.live;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.multi.view.PreviewManager;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@StatusBarStyle
public class AudienceDemoActivityActivity extends ChatBaseActivity implements InkePermission.PermissionCallbacks {

    /**
     * Used by this activity's own PatchProxy checks; each anonymous listener declares its own
     * redirect field.
     */
    public static ChangeQuickRedirect redirect3;
    private Context context;
    private AudienceFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audiencedemoactivity;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, redirect3, false, 3494, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Runs before fragment is assigned, which works because the click handlers read fragment
        // only when tapped.
        setupTitleBar();
        FragmentManager fm = getSupportFragmentManager();
        fragment = new AudienceFragment();
        Bundle bundle = new Bundle();
        // The same id literal is passed to enterRoom by the right title-bar button.
        bundle.putInt("TARGET_ID", 1142649);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        //添加fragment
        fragmentTransaction.replace(R.id.about_fragment_container, fragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirect3, false, 3495, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[]{}, this, redirect3, false, 3496, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Assigned here rather than in onCreate, so context stays null until applyImmerse is
        // called.
        context = this;
        initViews2();
        initPermissions();
        initListeners();
    }

    private void setupTitleBar() {
        if (PatchProxy.proxy(new Object[]{}, this, redirect3, false, 3497, new Class[]{}, Void.class).isSupported) {
            return;
        }
        CommonTitleBar titlebar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // A 22 by 22 right icon button with a left margin of 13; tapping it calls the fragment's
        // enterRoom.
        View audienceView = titlebar.addRightIconButton(R.mipmap.user_ino_title_back)
                .setSize(22, 22)
                .setLeftMargin(13)
                .getView();
        // The left text button "测试" starts the fragment's test routine.
        View leftView = titlebar.addLeftText("测试")
                .setLeftMargin(13)
                .getView();
        leftView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 3359, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                fragment.startTest();
            }
        });
        audienceView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 3512, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Passes the same id given as TARGET_ID, along with the string "0".
                fragment.enterRoom(1142649, "0");
            }
        });

        titlebar.addCenterText("直播间Demo")
                .setBold()
                .setTextSize(18)
                .setTextColor(R.color.inke_color_100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, redirect3, false, 3498, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        // Stops at the first denied entry: the dialog is shown once and the method returns without
        // forwarding anything to InkePermission. An empty grantResults array skips the loop and is
        // forwarded.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                PreviewManager.showPermissionDialog(this, new PreviewManager.PermissionListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onCancel() {
                        if (PatchProxy.proxy(new Object[]{}, this, redirect, false, 3513, new Class[]{}, Void.class).isSupported) {
                            return;
                        }
                        // Cancelling the permission dialog closes the whole screen.
                        finish();
                    }
                }, "在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用直播功能");
                return;
            }
        }
        // Reached only when no entry in grantResults was denied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initViews2() {}

    private void initListeners() {}

    private void initPermissions() {}

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
