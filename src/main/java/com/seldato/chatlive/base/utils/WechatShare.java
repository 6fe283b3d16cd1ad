/*
 * Shares a web page or an image to a WeChat chat or to Moments through the WeChat open SDK. Each
 * share first loads its image through Fresco's pipeline with fetchBitmap. Only when a valid bitmap
 * arrives does it build the message, compress a thumbnail and send the request through the shared
 * IWXAPI. getInstance must have been called with a non-null context before any share, since that
 * call creates wxApi. If the image fails to load, nothing is sent and the caller is not told.
 */
package com.seldato.chatlive.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.bitmap.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatShare {
    interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }


    private static WechatShare instance;
    private static IWXAPI wxApi;

    /**
     * Lazily creates the single instance. A non-null context acts only as a switch, because wxApi
     * is rebuilt from the application context on every such call.
     */
    public static WechatShare getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShare();
        }

        if (context != null) {
            wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), "YOUR_WECHAT_APP_ID", true);
        }

        return instance;
    }

    public void shareWebpage(String webPageUrl, String title, String description, String previewUrl) {
        WXWebpageObject webpageObject = new WXWebpageObject();

        webpageObject.webpageUrl = webPageUrl;

        WXMediaMessage message = new WXMediaMessage(webpageObject);

        message.title = title;

        message.description = description;

        // The message is filled in now but sent only from the callback, so a web page share also
        // depends on previewUrl loading.
        fetchBitmap(previewUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // 32 * 1024 = 32768 is passed as the size limit for the thumbnail data.
                message.thumbData = BitmapCompressor.smartCompress(bitmap, 32 * 1024);


                SendMessageToWX.Req req = new SendMessageToWX.Req();

                req.transaction = ShareIdUtils.generateShareId();

                req.message = message;

                // WXSceneSession sends to a chat; shareImageToMoments differs from shareImage only
                // in using WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                req.userOpenId = "YOUR_WECHAT_APP_ID";

                wxApi.sendReq(req);
            }
        });

    }

    public void shareImage(String previewUrl) {
        fetchBitmap(previewUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The full bitmap becomes the image content, and a compressed copy becomes the
                // thumbnail.
                WXImageObject webpageObject = new WXImageObject(bitmap);

                WXMediaMessage message = new WXMediaMessage();

                message.mediaObject = webpageObject;

                message.thumbData = BitmapCompressor.smartCompress(bitmap, 32 * 1024);

                SendMessageToWX.Req req = new SendMessageToWX.Req();

                req.transaction = ShareIdUtils.generateShareId();

                req.message = message;

                req.scene = SendMessageToWX.Req.WXSceneSession;

                req.userOpenId = "YOUR_WECHAT_APP_ID";

                wxApi.sendReq(req);
            }
        });

    }

    /**
     * CallerThreadExecutor runs callbacks on whichever thread delivers the result. Fresco may
     * release the bitmap once onNewResultImpl returns, so each callback uses it synchronously.
     */
    public static void fetchBitmap(@NonNull String path, BitmapCallback callback) {

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path)).setProgressiveRenderingEnabled(true)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, AppContext.getContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Bitmaps failing BitmapUtils.isValid are dropped, and onFailureImpl does nothing,
                // so in both cases no share is sent.
                if (BitmapUtils.isValid(bitmap)) {
                    callback.onBitmapLoaded(bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }


    public void shareImageToMoments(String previewUrl) {
        fetchBitmap(previewUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                WXImageObject webpageObject = new WXImageObject(bitmap);

                WXMediaMessage message = new WXMediaMessage();

                message.mediaObject = webpageObject;

                message.thumbData = BitmapCompressor.smartCompress(bitmap, 32 * 1024);


                SendMessageToWX.Req req = new SendMessageToWX.Req();

                req.transaction = ShareIdUtils.generateShareId();

                req.message = message;

                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                req.userOpenId = "YOUR_WECHAT_APP_ID";

                wxApi.sendReq(req);
            }
        });

    }
}
