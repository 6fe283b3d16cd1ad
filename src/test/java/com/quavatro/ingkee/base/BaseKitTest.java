/*
 * Exercises several base kits under Robolectric: hashing, the disk key-value store, typed shared
 * preferences, the alert dialog's buttons and the split of permission results. Each test builds
 * its own objects. Files go in a temporary folder that the rule deletes afterwards, and setUp
 * registers the application with AppContext before every test.
 */
package com.quavatro.ingkee.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStore;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStoreBuilder;
import com.quavatro.ingkee.base.utils.pickle.impl.DefaultConverter;
import com.quavatro.ingkee.base.utils.pickle.impl.DiskStorage;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.seldato.chatlive.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseKitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void md5OfTextAndFile() throws Exception {
        // The expected hex digest of the text abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
        java.io.File file = tmp.newFile("abc.txt");
        java.nio.file.Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // A file holding the same UTF-8 bytes must hash the same as the text.
        assertEquals(HashUtils.md5("abc"), HashUtils.md5OfFile(file));
        // A path that does not exist yields null rather than an exception.
        assertNull(HashUtils.md5OfPath(file.getPath() + ".missing"));
    }

    @Test
    public void diskStoreKeepsTypedValuesAcrossInstances() throws Exception {
        java.io.File folder = tmp.newFolder("kv");
        KeyValueStore store = new KeyValueStoreBuilder().storage(new DiskStorage(folder)).converter(new DefaultConverter()).build();
        // put reports success; the key holds a colon and slashes, so such keys must survive
        // storage on disk.
        assertTrue(store.put("len:http://x/a.zip", 1234L));
        store.put("name", "plain");

        // A second store over the same folder, built without a converter, still reads the Long and
        // the String back, so values are kept across instances.
        KeyValueStore reopened = new KeyValueStoreBuilder().storage(new DiskStorage(folder)).build();
        assertEquals(Long.valueOf(1234L), reopened.get("len:http://x/a.zip", Long.class));
        assertEquals("plain", reopened.getString("name", "none"));
        assertTrue(reopened.remove("name"));
        // After remove, the default comes back.
        assertEquals("none", reopened.getString("name", "none"));
    }

    @Test
    public void prefReturnsDefaultUntilSetAndAfterRemove() {
        // The default 7 holds until a value is set.
        SharedPrefs.Pref<Long> pref = SharedPrefs.longPref("last_time", 7L);
        assertEquals(Long.valueOf(7L), pref.get());
        pref.set(42L);
        // A second pref on the same key with another default reads 42, so both go through one
        // stored entry.
        assertEquals(Long.valueOf(42L), SharedPrefs.ofLong("last_time", 0L).get());
        pref.remove();
        // remove brings back this pref's own default, 7.
        assertEquals(Long.valueOf(7L), pref.get());
    }

    @Test
    public void alertDialogConfirmCallsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device-default theme is set before the dialog is built from this activity.
        activity.setTheme(android.R.style.Theme_DeviceDefault);
        final List<String> calls = new ArrayList<>();
        InkeAlertDialog dialog = new InkeAlertDialog(activity);
        dialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog d) {
                calls.add("cancel");
            }

            @Override
            public void onConfirmClick(InkeAlertDialog d) {
                calls.add("confirm");
            }
        });
        dialog.show();
        // The right button is confirm, and by default a click also closes the dialog.
        dialog.findViewById(R.id.base_ui_dialog_right).performClick();
        assertEquals("[confirm]", calls.toString());
        assertFalse(dialog.isShowing());

        // With auto dismiss off, the left cancel button still calls back but leaves the dialog
        // showing.
        dialog.setAutoDismiss(false);
        dialog.show();
        dialog.findViewById(R.id.base_ui_dialog_left).performClick();
        assertEquals("[confirm, cancel]", calls.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void permissionResultSplitsGrantedAndDenied() {
        final List<String> seen = new ArrayList<>();
        InkePermission.PermissionCallbacks callbacks = new InkePermission.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                seen.add(requestCode + " granted " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                seen.add(requestCode + " denied " + perms);
            }
        };
        // Results pair with permissions by index, so CAMERA is denied and RECORD_AUDIO granted;
        // the last argument is a plain string.
        InkePermission.onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, callbacks, "not a receiver");
        // Granted is reported before denied, each with only its own permissions and the request
        // code 100.
        assertEquals("[100 granted [android.permission.RECORD_AUDIO], 100 denied [android.permission.CAMERA]]", seen.toString());
    }
}
