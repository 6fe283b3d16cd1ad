/*
 * Runs the update flow from version check to installer screen against the ChatBackend rule's
 * server. The first test publishes a 9.9.9 release. UpdateManager.checkUpdate shows an offer
 * dialog through the UpdateInstaller, and its OK button starts UpdateService. The test starts the
 * service by hand; its second dialog's right button starts InstallPackageActivity with the
 * downloaded file's path. The second test publishes 1.0.0 and expects no dialog.
 */
package com.seldato.chatlive.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.update.manager.UpdateInstaller;
import com.seldato.chatlive.update.manager.UpdateManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.StartHandlers;

/** J27 the update check: a newer release is offered, downloaded by UpdateService and handed to the installer screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class UpdateCheckTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void newerReleaseIsDownloadedAndOpensTheInstaller() throws Exception {
        byte[] apk = "new release".getBytes();
        // The description and apk bytes given here are what the later asserts check: the offer's
        // description text, then the bytes of the downloaded file.
        StartHandlers.publishRelease(backend.server, "9.9.9", "修复已知问题", apk);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateInstaller installer = new UpdateInstaller();
        // Registered here and unregistered at the end of this test; the second test never
        // registers, and it only checks that no dialog is showing.
        installer.registerEventBus();
        new UpdateManager(installer).checkUpdate(activity);
        // Polls until the installer reports its offer dialog as showing, since the check answers
        // asynchronously.
        ChatBackend.await(installer::isDialogShowing);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.description)).getText().toString());
        offer.findViewById(R.id.ok_btn).performClick();

        // Robolectric records startService calls rather than running the service, so the test
        // takes the recorded intent and drives UpdateService itself with flags 0 and start id 1.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // A latest dialog that is not the offer means the service has finished and shown its next
        // dialog.
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != offer);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_right).performClick();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallPackageActivity.class.getName(), install.getComponent().getClassName());
        // The file named by the file_path extra must hold exactly the published bytes, so the
        // download wrote what the server served.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getStringExtra("file_path"))));
        // without the "install unknown apps" permission the installer screen asks for it first
        InstallPackageActivity screen = Robolectric.buildActivity(InstallPackageActivity.class, install).create().get();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(screen).getNextStartedActivity().getAction());
        installer.unregisterEventBus();
    }

    @Test
    public void releaseOfTheInstalledVersionOffersNothing() throws Exception {
        StartHandlers.publishRelease(backend.server, "1.0.0", "当前版本", new byte[1]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateInstaller installer = new UpdateInstaller();
        new UpdateManager(installer).checkUpdate(activity);
        ChatBackend.await(() -> false);
        assertFalse(installer.isDialogShowing());
    }
}
