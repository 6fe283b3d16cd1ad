/*
 * Follows a share from a web page to the card it opens. A WebActivity loads the stub's invite
 * page; the test calls the JavaScript bridge registered as "Android" directly and retries until
 * the started intent carries the user's profile. It then builds SharePicActivity from that intent,
 * reads the QR code bitmap from its ImageView, turns clear pixels white and decodes it with ZXing
 * to compare against the download page URL with the share code.
 */
package com.seldato.chatlive.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.webkit.WebActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.backend.BackendStubServer;

/** Sharing (J29): a web page's share call opens the share card, whose QR code holds the download page with the code. */
@RunWith(RobolectricTestRunner.class)
public class SharePicActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void pageShareOpensACardWithTheDownloadCode() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("WebEntity", new WebEntity(backend.server.url("/h5/invite.html")))).setup().get();
        // Calling the object registered under "Android" stands in for the page's script calling
        // share.
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Android");
        // A one-element array lets the lambda below store the intent, since a lambda can only
        // capture effectively final locals.
        Intent[] card = new Intent[1];
        // once the user's profile has loaded, the card carries it
        ChatBackend.await(() -> {
            // Each retry calls share again and takes the newest started intent, so the check
            // always looks at the latest card.
            bridge.share("INV42");
            card[0] = shadowOf(web).getNextStartedActivity();
            return card[0].getSerializableExtra(UserInfoDetailEntity.class.getSimpleName()) != null;
        });
        assertEquals(SharePicActivity.class.getName(), card[0].getComponent().getClassName());

        // Fresco is initialised, with the native library dir set to the temp dir, before the share
        // screen that needs it is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        SharePicActivity share = Robolectric.buildActivity(SharePicActivity.class, card[0]).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_pic_qrcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills the array row by row, width values per row, each pixel as an ARGB int.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // the code is drawn on a clear background, shown on the white card
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i];
        }
        // HybridBinarizer turns the luminance into black and white; the PURE_BARCODE hint tells
        // the reader the image holds only the code, so no search for the code within the image is
        // needed.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The expected text is the stub's URL for the CHATRIGHT_H5_DOWN path with the code passed
        // to share, here ?code=INV42.
        assertEquals(backend.server.url(BackendStubServer.path("CHATRIGHT_H5_DOWN")) + "?code=INV42", text);
    }
}
