/*
 * Tests the hello photo album, which is opened with ActivityNavigator.openHelloPhotoAlbum. First
 * it checks that, without the message assistant, the album's dialog sends the user to
 * SettingMessageAssistantActivity and closes. The test then sets im_assistant on the server
 * profile, reopens the album, uploads a picture through PhotoAlbumTest.pickAndCrop and removes it
 * again. FileProvider's static root cache is cleared around each test.
 */
package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.setting.SettingMessageAssistantActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** The hello photo album (J14, from the call settings): it needs the message assistant; a picked photo is uploaded, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class HelloPhotoAlbumTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /** FileProvider keeps the storage roots of the first test that used it; each test has its own */
    @Before
    @After
    public void forgetFileRoots() throws Exception {
        // sCache is a private static map in FileProvider, reached by reflection; clearing it makes
        // the next lookup rebuild the roots for this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void helloPhotoIsUploadedAndDeleted() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Granting storage write up front keeps the picker path from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // without the message assistant the album sends the user to turn it on
        ActivityNavigator.openHelloPhotoAlbum(home);
        HelloPhotoAlbumActivity off = Robolectric.buildActivity(HelloPhotoAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(SettingMessageAssistantActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());
        // Sending the user to the assistant settings also finishes the album.
        assertTrue(off.isFinishing());

        // Turning the assistant on in the server profile is what lets the reopened album skip the
        // redirect dialog.
        backend.server.account(backend.uid).profile.addProperty("im_assistant", "1");
        ActivityNavigator.openHelloPhotoAlbum(home);
        HelloPhotoAlbumActivity page = Robolectric.buildActivity(HelloPhotoAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        // Whatever dialog the loaded page shows is dismissed, so that the upload dialog opened by
        // the tap below becomes the latest.
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != first);
        ShadowDialog.getLatestDialog().dismiss();
        page.findViewById(R.id.upload_photo).performClick();
        PhotoAlbumTest.pickAndCrop(page, "hi.jpg");

        RecyclerView album = page.findViewById(R.id.csv);
        // One child view means the uploaded photo has come back from the server and been laid out.
        ChatBackend.await(() -> album.getChildCount() == 1);
        assertEquals(1, album.getAdapter().getItemCount());
        // Tapping the row's close view deletes the photo, and the adapter must then drop to zero
        // rows.
        album.getChildAt(0).findViewById(R.id.close_view).performClick();
        ChatBackend.await(() -> album.getAdapter().getItemCount() == 0);
        assertEquals(0, album.getAdapter().getItemCount());
    }
}
