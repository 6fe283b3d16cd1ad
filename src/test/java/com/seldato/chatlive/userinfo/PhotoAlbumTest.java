/*
 * Tests the own photo album, opened through ActivityNavigator, in two cases. From the "mine"
 * entry, with a null second argument, the upload button starts RealCertificationActivity. From the
 * "guild" source, upload goes straight to the picker. pickAndCrop plays the gallery and the
 * cropper by answering their activity results with files it writes itself. HelloPhotoAlbumTest
 * reuses that helper.
 */
package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.money.RealCertificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The photo album (J14): a picture picked from the gallery and cropped is uploaded into the own album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void pickedPhotoIsUploadedIntoTheAlbum() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // from the "mine" page, uploading waits for the real-avatar certification
        ActivityNavigator.openPhotoAlbum(home, null);
        PhotoAlbumActivity mine = Robolectric.buildActivity(PhotoAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        mine.findViewById(R.id.upload_photo).performClick();
        // No photo is picked here; the only effect checked is the certification screen being
        // started.
        assertEquals(RealCertificationActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // the registration guide's album takes a picture at once
        ActivityNavigator.openPhotoAlbumFrom(home, null, "guild");
        PhotoAlbumActivity page = Robolectric.buildActivity(PhotoAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.upload_photo).performClick();
        // The upload dialog opened by the tap above is what pickAndCrop expects as the latest
        // dialog.
        pickAndCrop(page, "me.jpg");

        RecyclerView album = page.findViewById(R.id.album);
        ChatBackend.await(() -> album.getAdapter().getItemCount() == 1);
        assertEquals(1, album.getAdapter().getItemCount());
        // The server profile's album array must hold exactly one entry, matching the one row
        // shown.
        assertEquals(1, backend.server.account(backend.uid).profile.getAsJsonArray("album").size());
    }

    /** in the upload dialog a click opened: the user picks a photo from the gallery, and the cropper saves it */
    static void pickAndCrop(Activity page, String name) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        // The gallery request is recorded rather than shown, so its intent is answered below.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        File photo = new File(Environment.getExternalStorageDirectory(), name);
        // A tiny five-byte file stands in as the gallery photo, written to external storage so its
        // file Uri can be returned.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked result makes the page start the cropper; its EXTRA_OUTPUT Uri names where it
        // expects the cropped file.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copying the photo to that path plays the cropper's part, so the page finds a file when
        // the crop result arrives.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        // RESULT_OK with an empty intent is enough here, since the output location was already
        // given in the request.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }
}
