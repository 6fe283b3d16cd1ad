/*
 * Shows a shareable card with the user's portrait and a QR code, and saves that card to the
 * gallery. The QR code is built from a download url plus a code taken from the launching intent.
 * applyImmerse fills the card from the intent extras and uses the views bound in initViews, so it
 * relies on initViews having run first. A save click waits, captures the card layout on the main
 * thread, writes it to a JPEG on an IO thread, registers it with MediaStore and reports the
 * outcome back on the main thread.
 */
package com.seldato.chatlive.common.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.lanvetix.qrcode.encoder.QRCodeEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.base.utils.view.ViewCapture;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;

public class SharePicActivity extends ChatBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GlobalTitleBar titleBar;
    private Button saveButton;
    private LinearLayout canvasLayout;
    private SimpleDraweeView headView;
    private ImageView qrCodeView;
    /**
     * Read from the intent in applyImmerse; while it is null the card stays unfilled.
     */
    private UserInfoDetailEntity userInfo;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.share_pic_layout;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11770, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClick(() -> goBack());
        titleBar.setTitle("我的分享赚钱二维码");
        canvasLayout =
                findViewById(com.seldato.chatlive.R.id.share_pic_canvas_llyt);
        headView =
                findViewById(com.seldato.chatlive.R.id.share_pic_head_iv);
        qrCodeView =
                findViewById(com.seldato.chatlive.R.id.share_pic_qrcode_iv);
        saveButton =
                findViewById(com.seldato.chatlive.R.id.share_save_pic_btn);
        saveButton.setOnClickListener(view -> onSaveClicked(view));

    }

    private void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11780, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    private void onSaveClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11777, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Capture a little later so the canvas has been laid out
        new Handler().postDelayed(() -> captureCanvas(), 500);
    }

    private void captureCanvas() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11778, new Class[0], Void.class).isSupported) {
            return;
        }
        // Skips silently when the layout has not been measured, because a zero-sized view gives
        // nothing to capture; in that case the user gets no toast.
        if (canvasLayout == null || canvasLayout.getHeight() <= 0 || canvasLayout.getWidth() <= 0) {
            return;
        }
        Bitmap bitmap = ViewCapture.capture(canvasLayout);
        // Only the file and MediaStore work moves to the IO executor; the bitmap is captured first
        // on the main thread and handed over.
        RxExecutors.Io.execute(() -> saveInBackground(bitmap));

    }

    private void saveInBackground(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 11779, new Class[]{Bitmap.class}, Void.class).isSupported) {
            return;
        }
        saveBitmapToAlbum(bitmap);
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11771, new Class[0], Void.class).isSupported) {
            return;
        }
        // Both extras must be present: the user is stored under the simple class name as key, and
        // the QR payload under qrContent. If either is missing, the card is left blank.
        String code = null;
        if (getIntent() != null) {
            userInfo = (UserInfoDetailEntity) getIntent().getSerializableExtra(UserInfoDetailEntity.class.getSimpleName());
            code = getIntent().getStringExtra("qrContent");
        }
        if (userInfo == null) return;
        if (TextUtils.isEmpty(code)) return;

        String url = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("CHATRIGHT_H5_DOWN");
        // Example: a stored url U and a code C give the QR content U?code=C; the code is appended
        // as it is, without url encoding.
        String urlCode = url + "?code=";
        Bitmap qrCode = createQrCode(urlCode + code);
        qrCodeView.setImageBitmap(qrCode);
        if (!TextUtils.isEmpty(userInfo.portrait)) {
            // The portrait is requested scaled to 305 by 355 dp, converted to pixels for the
            // current screen density.
            String iconUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dpToPx(this, 305), DensityUtils.dpToPx(this, 355));
            // Rounding is set on the view's hierarchy before the image loads, so the portrait
            // shows with corners of radius 20.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(20))
                    .build();
            headView.setHierarchy(hierarchy);
            FrescoImageLoader.loadImage(headView, iconUrl, ImageRequest.CacheChoice.DEFAULT);
        } else {
            if (userInfo.gender == 1) {
                Uri uri = Uri.parse("");
                headView.setImageURI(uri);
                return;
            }
            Uri uri = Uri.parse("");
            headView.setImageURI(uri);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11772, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Encodes content as a square QR bitmap of 44 dp, with error correction level M and no margin.
     */
    private Bitmap createQrCode(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 11773, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;


        return new QRCodeEncoder.Builder().errorCorrection(ErrorCorrectionLevel.M)
                .width(DensityUtils.dpToPx(this, 44))
                .height(DensityUtils.dpToPx(this, 44))
                .margin(0)
                .background(0).build().encode(content);
    }

    private void saveBitmapToAlbum(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 11774, new Class[]{Bitmap.class}, Void.class).isSupported) {
            return;
        }

        // The file name depends only on the logged-in uid, so each save replaces that user's
        // previous file. The directory string is joined directly to the name, so it must end with
        // a path separator.
        File file = new File(StoragePaths.getResourceDir() + "photo_share_" + LoginManager.getInstance().getUid() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The bitmap is written as a JPEG at quality 100, and the stream is flushed and closed
            // before MediaStore reads the file back by its path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // insertImage adds the image to the gallery, and the scan broadcast asks the media
            // scanner to index the file itself.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            // This runs on the IO thread, so both toasts are posted back to the main thread.
            runOnUiThread(() -> showSaveSuccess());
        } catch (Exception e) {
            runOnUiThread(() -> showSaveFailure());
            e.printStackTrace();
        }

    }

    /**
     * This method is static, so PatchProxy gets a null target and the static flag set to true.
     */
    private static void showSaveSuccess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11776, new Class[0], Void.class).isSupported) {
            return;
        }
        ToastUtil.show("");
    }

    private static void showSaveFailure() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11775, new Class[0], Void.class).isSupported) {
            return;
        }
        ToastUtil.show("");
    }
}
