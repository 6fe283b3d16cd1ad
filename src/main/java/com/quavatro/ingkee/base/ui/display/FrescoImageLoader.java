/*
 * Loads images into Fresco SimpleDraweeViews with different request options: first frame only,
 * animation autoplay, downsized thumbnails, or a caller-supplied controller listener. Most loaders
 * share one guard: the view's tag holds the last URL loaded, and a new controller is built only
 * when the URL differs or the view has no drawable yet, so binding the same URL again does
 * nothing. Each new controller reuses the view's old one through setOldController, and each load
 * is followed by the debug-only size check in ImageSizeChecker. fetchBitmap instead pulls the
 * encoded bytes through the image pipeline and hands a decoded Bitmap to a callback on the UI
 * thread.
 */
package com.quavatro.ingkee.base.ui.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader {

    private static final String TAG = "c";

    /**
     * Unlike loadImage, this method has no null or empty checks, so a null view or url throws. The
     * view's tag must be null or a String, since it is cast.
     */
    public static void loadImageWithListener(SimpleDraweeView simpleDraweeView, final String url, ImageRequest.CacheChoice cacheChoice, BaseControllerListener<ImageInfo> baseControllerListener) {
        String tag = "";
        Object v = simpleDraweeView.getTag();
        if (null != v) {
            tag = (String) v;
        }

        // The load is skipped when the same URL is already shown; for example, binding "a.jpg"
        // twice to a list row loads it once. An empty drawable forces a reload even for the same
        // URL.
        if (url.compareTo(tag) != 0 || simpleDraweeView.getDrawable() == null) {
            // The tag is set before the request finishes, so a failed load of this URL is retried
            // only while the view still has no drawable.
            simpleDraweeView.setTag(url);

            Uri uri = Uri.parse(url);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setCacheChoice(cacheChoice)
                    .build();

            // The listener receives Fresco's submit, final-image and failure callbacks for this
            // request.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(simpleDraweeView.getController())
                    .setControllerListener(baseControllerListener)
                    .build();
            simpleDraweeView.setController(controller);
            ImageSizeChecker.checkImageSize(simpleDraweeView, url);
        }
    }

    public static void loadImage(SimpleDraweeView simpleDraweeView, final String url, ImageRequest.CacheChoice cacheChoice) {
        // A null view or an empty URL is ignored without a message.
        if (null == simpleDraweeView || TextUtils.isEmpty(url)) {
            return;
        }
        String tag = "";
        Object v = simpleDraweeView.getTag();
        if (null != v) {
            tag = (String) v;
        }

        if (url.compareTo(tag) != 0 || simpleDraweeView.getDrawable() == null) {
            simpleDraweeView.setTag(url);

            Uri uri = Uri.parse(url);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setCacheChoice(cacheChoice).build();

            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(simpleDraweeView.getController()).build();
            simpleDraweeView.setController(controller);
            ImageSizeChecker.checkImageSize(simpleDraweeView, url);
        }
    }


    public static void loadStaticImage(SimpleDraweeView simpleDraweeView,final String url, ImageRequest.CacheChoice cacheChoice){
        if(null == simpleDraweeView || TextUtils.isEmpty(url)){
            return;
        }
        String tag = "";
        Object v = simpleDraweeView.getTag();
        if(null != v){
            tag = (String) v;
        }

        if(url.compareTo(tag) != 0 || simpleDraweeView.getDrawable() == null ){
            simpleDraweeView.setTag(url);

            // Forces decoding of the first frame only, so GIFs and other animated images show as
            // stills.
            ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptionsBuilder()
                    .setForceStaticImage(true)
                    .build();


            Uri uri = Uri.parse(url);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setCacheChoice(cacheChoice)
                    .setImageDecodeOptions(imageDecodeOptions)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(simpleDraweeView.getController()).build();
            simpleDraweeView.setController(controller);
            ImageSizeChecker.checkImageSize(simpleDraweeView, url);
        }
    }

    /**
     * Uses the same guard and request as loadImage, with animation autoplay chosen by the caller;
     * the view and url must not be null.
     */
    public static void loadImageAutoPlay(SimpleDraweeView simpleDraweeView, final String url, ImageRequest.CacheChoice cacheChoice, boolean autoPlay) {
        String tag = "";
        Object v = simpleDraweeView.getTag();
        if (null != v) {
            tag = (String) v;
        }

        if (url.compareTo(tag) != 0 || simpleDraweeView.getDrawable() == null) {
            simpleDraweeView.setTag(url);

            Uri uri = Uri.parse(url);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setCacheChoice(cacheChoice).build();

            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(autoPlay).setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
            ImageSizeChecker.checkImageSize(simpleDraweeView, url);
        }
    }

    public static void loadAnimatedImage(SimpleDraweeView simpleDraweeView, final String url, ImageRequest.CacheChoice cacheChoice) {
        String tag = "";
        Object v = simpleDraweeView.getTag();
        if (null != v) {
            tag = (String) v;
        }

        if (url.compareTo(tag) != 0 || simpleDraweeView.getDrawable() == null) {
            simpleDraweeView.setTag(url);

            Uri uri = Uri.parse(url);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setCacheChoice(cacheChoice).build();


            // Animations start as soon as the image is ready; a null view or url throws.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true) //设置加载图片完成后是否直接开始播放gif
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
            ImageSizeChecker.checkImageSize(simpleDraweeView, url);
        }
    }

    public static void loadThumbnail(SimpleDraweeView simpleDraweeView, final String url, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        String tag = "";
        Object v = simpleDraweeView.getTag();
        if (null != v) {
            tag = (String) v;
        }

        if (url.compareTo(tag) != 0 || simpleDraweeView.getDrawable() == null) {
            simpleDraweeView.setTag(url);

            Uri uri = Uri.parse(url);

            // Allows a local thumbnail preview, decodes the image downsized to width by height,
            // and raises the fetch priority of this request.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setCacheChoice(cacheChoice)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setRequestPriority(Priority.HIGH)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(request).build();
            simpleDraweeView.setController(controller);
            ImageSizeChecker.checkImageSize(simpleDraweeView, url);
        }
    }

    /**
     * Unlike the other loaders, this one skips the tag check, does not update the tag, reloads on
     * every call and does not pass the old controller.
     */
    public static void loadImageWithAutoPlay(SimpleDraweeView simpleDraweeView, String url, boolean autoPlay) {
        if(simpleDraweeView==null){
            return;
        }
        Uri uri = Uri.parse(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(autoPlay) //设置加载图片完成后是否直接开始播放gif
                .setImageRequest(request)
                .build();
        simpleDraweeView.setController(controller);
        ImageSizeChecker.checkImageSize(simpleDraweeView, url);
    }

    public static void fetchBitmap(final int position, String url, final BitmapCallback callback) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        // The TAG string is passed to the pipeline as the caller context.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(imageRequest, TAG);
        // Callbacks run on the UI thread through the immediate executor, so the callback may touch
        // views, but the decode below also runs on that thread.
        dataSource.subscribe(
                new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    protected void onNewResultImpl(
                            DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // The bytes are copied out and the pooled reference is closed in finally
                        // before decoding, so the buffer goes back to its pool even if reading
                        // throws.
                        CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                        byte[] bytesArray;
                        try {
                            PooledByteBuffer pooledByteBuffer = ref.get();
                            bytesArray = new byte[pooledByteBuffer.size()];
                            pooledByteBuffer.read(0, bytesArray, 0, bytesArray.length);
                        } finally {
                            CloseableReference.closeSafely(ref);
                        }
                        // decodeByteArray returns null for data it cannot decode, so the callback
                        // can receive a null bitmap here as well as on failure.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytesArray, 0, bytesArray.length);
                        callback.onBitmapLoaded(position, bitmap);
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // A failure reports a null bitmap with the same position, so the caller
                        // can match the result to its request.
                        callback.onBitmapLoaded(position, null);
                    }
                },
                UiThreadImmediateExecutorService.getInstance());
    }

    public interface BitmapCallback{
        void onBitmapLoaded(int position, Bitmap bitmap);
    }
}
