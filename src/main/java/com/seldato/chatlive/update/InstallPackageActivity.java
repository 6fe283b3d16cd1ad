/*
 * Installs a downloaded APK. start passes the path as the "file_path" extra. onCreate closes at
 * once without a path. On Android O and later it opens the system "install unknown apps" page when
 * that permission is missing, and onActivityResult installs only if the permission is now held.
 * install wraps the file in a FileProvider content uri, hands it to the installer and finishes, so
 * the activity closes on every path.
 */
package com.seldato.chatlive.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Asks for the "install unknown apps" permission (Android O and later), then hands the APK at
 * the "file_path" extra to the system installer and closes.
 */
public class InstallPackageActivity extends Activity {

    /**
     * Used only to recognise the settings page's result in onActivityResult.
     */
    private static final int REQUEST_INSTALL_PERMISSION = 10086;
    private String filePath;

    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, InstallPackageActivity.class);
        intent.putExtra("file_path", filePath);
        // A context that is not an Activity, such as a service or the application, needs NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("file_path");
        // With no path there is nothing to install.
        if (filePath == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
        } else {
            install();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the permission is read again from the package manager, and
        // anything but a grant closes the activity.
        if (requestCode == REQUEST_INSTALL_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            install();
        } else {
            finish();
        }
    }

    private void install() {
        Uri uri = FileProvider.getUriForFile(this, "com.seldato.chatlive.fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri; NEW_TASK keeps it apart from
        // this activity, which finishes right after.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
