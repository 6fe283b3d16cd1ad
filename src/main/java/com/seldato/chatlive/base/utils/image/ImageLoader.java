/*
 * Loads local images into ImageViews by two routes. displayUri decodes on the io scheduler and
 * sets the result on the main thread. display checks the memory cache and otherwise queues a
 * request for one background worker thread. display records the latest path each view should show.
 * The worker decodes, rotates by the degree read for the file, caches, and posts the bitmap to the
 * main thread only if the view still maps to that path, so a reused view does not get an older
 * image. The queue is a LinkedList locked on itself, with wait/notifyAll waking the worker.
 */
package com.seldato.chatlive.base.utils.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavatro.ingkee.base.utils.mechanism.bitmap.BitmapDecoder;
import com.quavatro.ingkee.base.utils.rotate.BitmapRotateUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

import rx.Observable;

public class ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ImageLoader instance;
    private BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    /**
     * Weak keys let views be collected, and each value is the latest path requested for that view,
     * which the worker compares before displaying.
     */
    private Map<ImageView, String> viewUrlMap = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Started by the first enqueue, and a Thread can be started only once.
     */
    LoadThread loadThread = new LoadThread();
    ImageRequestQueue requestQueue = new ImageRequestQueue();
    /**
     * Handler() binds to the looper of the constructing thread, so the first getInstance call must
     * run on the main thread for posted tasks to reach the UI.
     */
    private Handler mainHandler = new Handler();

    private ImageLoader() {
        this.loadThread.setPriority(4);
    }

    /**
     * The synchronized modifier and the inner block both lock ImageLoader.class, so at most one
     * instance is created.
     */
    public static synchronized ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2823, new Class[0], ImageLoader.class);
            if (proxy.isSupported) {
                return (ImageLoader) proxy.result;
            }
            if (instance == null) {
                instance = new ImageLoader();
            }
            return instance;
        }
    }

    @SuppressLint({"NewApi"})
    public static void displayUri(Uri uri, int width, int height, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{uri, new Integer(width), new Integer(height), imageView}, null, changeQuickRedirect, true, 2824, new Class[]{Uri.class, Integer.class, Integer.class, ImageView.class}, Void.class).isSupported) {
            return;
        }
        // This route bypasses the memory cache, the request queue and the view-path map.
        Observable.just(uri).observeOn(rx.schedulers.Schedulers.io()).map(uri1 -> loadUriBitmap(width, height, uri1)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            setBitmapIfPresent(imageView, bitmap);
        });
    }

    private static Bitmap loadUriBitmap(int width, int height, Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), uri}, null, changeQuickRedirect, true, 2834, new Class[]{Integer.class, Integer.class, Uri.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        return BitmapDecoder.decodeSampled(uri, width, height);
    }

    private static void setBitmapIfPresent(ImageView imageView, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{imageView, bitmap}, null, changeQuickRedirect, true, 2833, new Class[]{ImageView.class, Bitmap.class}, Void.class).isSupported) {
            return;
        }
        // A null decode result leaves the view's current image unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void display(String path, int width, int height, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{path, new Integer(width), new Integer(height), imageView}, this, changeQuickRedirect, false, 2826, new Class[]{String.class, Integer.class, Integer.class, ImageView.class}, Void.class).isSupported) {
            return;
        }
        // The map entry is written before the cache lookup, so any queued request for an older
        // path is ignored when it finishes.
        this.viewUrlMap.put(imageView, path);
        Bitmap bitmap = this.memoryCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            enqueueLoad(path, width, height, imageView);
        }
    }

    private void enqueueLoad(String path, int width, int height, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{path, new Integer(width), new Integer(height), imageView}, this, changeQuickRedirect, false, 2827, new Class[]{String.class, Integer.class, Integer.class, ImageView.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Removes only the first pending request for this view. A request the worker has
            // already taken still runs and is filtered by the path check.
            this.requestQueue.cancelRequestsFor(imageView);
            ImageRequest2 request = new ImageRequest2(path, width, height, imageView);
            synchronized (this.requestQueue.pendingRequests) {
                this.requestQueue.pendingRequests.offer(request);
                // notifyAll is called under the same lock the worker waits on, as Object.notifyAll
                // requires.
                this.requestQueue.pendingRequests.notifyAll();
            }
            // Once started, the state is never NEW again, so start runs at most once.
            if (this.loadThread.getState() == Thread.State.NEW) {
                this.loadThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap decodeSampledFile(String path, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 2829, new Class[]{String.class, Integer.class, Integer.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Read the image size first so the sample size can be computed
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sourceHeight = options.outHeight;
        // Width and height must be non-zero, because zero throws ArithmeticException, which
        // decodeFileSafely turns into null. Example: a 4000x3000 source for a 400x400 target gives
        // ratios 10 and 7. The smaller, 7, is kept, BitmapFactory rounds it down to the power of
        // two 4, and the decode yields 1000x750 before cropping.
        int sampleSize = options.outWidth / width;
        int heightRatio = sourceHeight / height;
        if (sampleSize >= heightRatio) {
            sampleSize = heightRatio;
        }
        // A source smaller than the target gives 0, which is raised to 1 (full size).
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The intermediate bitmap is recycled after cropping.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private Bitmap decodeFileSafely(String path, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2830, new Class[]{String.class, Integer.class, Integer.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        try {
            return decodeSampledFile(path, width, height);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Posted to the main handler so that setImageBitmap runs on the UI thread.
     */
    static class BitmapDisplayTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        Bitmap bitmap;
        ImageView targetView;

        BitmapDisplayTask(Bitmap bitmap, ImageView imageView) {
            this.bitmap = bitmap;
            this.targetView = imageView;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2835, new Class[0], Void.class).isSupported) {
                return;
            }
            if (this.bitmap != null) {
                this.targetView.setImageBitmap(this.bitmap);
            }
        }
    }

    class LoadThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2820, new Class[0], Void.class).isSupported) {
                return;
            }
            try {
                while (true) {
                    synchronized (ImageLoader.this.requestQueue.pendingRequests) {
                        // An if rather than a while: after waking, the size is checked again
                        // below, and an empty poll simply loops back to wait.
                        if (ImageLoader.this.requestQueue.pendingRequests.size() == 0) {
                            ImageLoader.this.requestQueue.pendingRequests.wait();
                        }
                    }
                    if (ImageLoader.this.requestQueue.pendingRequests.size() != 0) {
                        ImageRequest2 request = null;
                        synchronized (ImageLoader.this.requestQueue.pendingRequests) {
                            if (!ImageLoader.this.requestQueue.pendingRequests.isEmpty()) {
                                try {
                                    request = ImageLoader.this.requestQueue.pendingRequests.poll();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (request == null) {
                            if (Thread.interrupted()) {
                                return;
                            }
                            continue;
                        }
                        if (TextUtils.isEmpty(request.url)) {
                            continue;
                        }
                        int degree = BitmapRotateUtil.readDegree(request.url);
                        // For 90 or 270 degrees the target width and height are swapped before
                        // decoding, because the rotation afterwards swaps them back. For example,
                        // a 400x300 target decodes at 300x400 and rotates to 400x300.
                        Bitmap bitmap = degree % 180 != 0
                                ? ImageLoader.this.decodeFileSafely(request.url, request.height, request.width)
                                : ImageLoader.this.decodeFileSafely(request.url, request.width, request.height);
                        if (degree % 360 != 0) {
                            bitmap = BitmapRotateUtil.rotateBitmap(bitmap, degree);
                        }
                        // BitmapMemoryCache.put ignores a null bitmap, but the display task is
                        // still posted and itself ignores null.
                        ImageLoader.this.memoryCache.put(request.url, bitmap);
                        String currentPath = ImageLoader.this.viewUrlMap.get(request.view);
                        // If display was since called with another path for this view, the result
                        // is cached but not shown.
                        if (currentPath != null && currentPath.equals(request.url)) {
                            BitmapDisplayTask bitmapDisplayTask = new BitmapDisplayTask(bitmap, request.view);
                            ImageLoader.this.mainHandler.post(bitmapDisplayTask);
                        }
                    }
                    // The thread ends on an interrupt, either here or through InterruptedException
                    // from wait reaching the outer catch, and after that it cannot be started
                    // again.
                    if (Thread.interrupted()) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class ImageRequestQueue {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Queue<ImageRequest2> pendingRequests = new LinkedList<>();

        public void cancelRequestsFor(ImageView imageView) {
            // The unlocked size check is only a fast exit for an empty queue.
            if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 2822, new Class[]{ImageView.class}, Void.class).isSupported || this.pendingRequests.size() == 0) {
                return;
            }
            synchronized (this.pendingRequests) {
                for (ImageRequest2 request : this.pendingRequests) {
                    if (request.view == imageView) {
                        // Returning right after remove stops the for-each before it touches the
                        // modified LinkedList, which would throw ConcurrentModificationException.
                        // At most one request per view is removed.
                        this.pendingRequests.remove(request);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Holds one queued load: the path, the target size and the view.
     */
    private static class ImageRequest2 {
        public int height;
        public String url;
        public ImageView view;
        public int width;

        public ImageRequest2(String url, int width, int height, ImageView imageView) {
            this.url = url;
            this.view = imageView;
            this.width = width;
            this.height = height;
        }
    }
}
