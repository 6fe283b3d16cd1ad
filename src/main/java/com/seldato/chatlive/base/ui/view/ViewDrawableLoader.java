/*
 * Loads an image from a URL into a Drawable for one target view without blocking the caller.
 * loadDrawable returns an empty PlaceholderDrawable at once and starts an AsyncTask that downloads
 * and scales the bitmap in the background. When the task finishes on the main thread,
 * applyDrawable puts the result into the placeholder, sizes the placeholder and redraws the target
 * view. The scale depends on the target's height at the moment the background work reads it. The
 * latest source and scaled bitmaps are stored in the loader's own fields, which every task it
 * starts shares.
 */
package com.seldato.chatlive.base.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.base.PlaceholderDrawable;
import com.seldato.chatlive.userinfo.tools.DraweeImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @title ViewDrawable(View的Drawable)加载器。
 */
public class ViewDrawableLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    View targetView;
    private Bitmap sourceBitmap, scaledBitmap;

    public ViewDrawableLoader(View targetView, Context context) {
        this.context = context;
        this.targetView = targetView;
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. Tasks run one after
     * another on AsyncTask's default serial executor. The returned placeholder stays empty until
     * its task finishes, and stays empty for good if the load fails.
     */
    public Drawable loadDrawable(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2889, new Class[]{String.class}, Drawable.class);
        if(patchProxyResult.isSupported)
            return (Drawable) patchProxyResult.result;
        PlaceholderDrawable placeholder = new PlaceholderDrawable();
        new DrawableLoadTask(placeholder).execute(url);
        return placeholder;
    }

    public void reset() {

    }

    // 下载Bitmap
    public static Bitmap downloadBitmap(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2890, new Class[]{String.class}, Bitmap.class);
        if(patchProxyResult.isSupported)
            return (Bitmap) patchProxyResult.result;
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        try {
            // 获取连接
            HttpURLConnection conn = (HttpURLConnection) parsedUrl.openConnection();
            // 使用IO流获取数据
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * An inner, non-static class: it reads targetView and writes the loader's bitmap fields.
     */
    public class DrawableLoadTask extends AsyncTask<String, Void, Drawable> {
        public static ChangeQuickRedirect changeQuickRedirect;
        PlaceholderDrawable placeholder;

        public DrawableLoadTask(PlaceholderDrawable placeholder) {
            this.placeholder = placeholder;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Runs on a worker thread. onPostExecute then hands the result to applyDrawable on the
            // main thread.
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            applyDrawable(result);
        }

        public Drawable loadInBackground(String... params) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2860, new Class[]{String[].class}, Drawable.class);
            if(patchProxyResult.isSupported)
                return (Drawable) patchProxyResult.result;
            return decodeDrawable(params[0]);
        }

        /**
         * 将Drawable应用到占位Drawable
         */
        public void applyDrawable(Drawable result) {
            if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2861, new Class[]{Drawable.class}, Void.class).isSupported)
                return;
            // A failed load leaves the placeholder empty and the target view untouched.
            if (result == null)
                return;
            int w = 0;
            int h = 0;
            try {
                w = result.getIntrinsicWidth();
                h = result.getIntrinsicHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The redraw requested by invalidate happens later on the main thread, so the bounds
            // set on the next line are already in place when the placeholder draws.
            placeholder.drawable = result;
            targetView.invalidate();
            placeholder.setBounds(0, 0, w, h);
            // For a TextView target, all four compound drawables are cleared.
            if (targetView instanceof TextView)
                ((TextView) targetView).setCompoundDrawables(null, null, null, null);

        }

        public Drawable decodeDrawable(String url) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2862, new Class[]{String.class}, Drawable.class);
            if(patchProxyResult.isSupported)
                return (Drawable) patchProxyResult.result;
            try {
                // size[0] and size[1] are read as the image's width and height and are used to
                // crop the downloaded bitmap.
                int[] size = DraweeImageUtils.fetchImageSize(url);
                int w = size[0], h = size[1];
                float height = targetView.getHeight();
                Log.e("DrawableLoader", "realHeight = " + height);
                sourceBitmap = downloadBitmap(url);
                sourceBitmap.setDensity(350);
                if (sourceBitmap == null)
                    return null;
                // Scale is the view height divided by the image height, times 2.2. A 40 px view
                // and a 200×100 image give 0.4 × 2.2 = 0.88, so the result is 176×88.
                float iconscale = (height / h);

                iconscale *= 2.2f;
                // A view not yet laid out gives a scale of 0; keep the image at its own size then.
                if (iconscale <= 0)
                    iconscale = 1f;
                Log.e("DrawableLoader", "iconscale = " + iconscale);
                Matrix matrix = new Matrix();
                matrix.postScale(iconscale, iconscale);

                // Crops the region from (0,0) to w×h and scales it. If the fetched size is larger
                // than the real bitmap, createBitmap throws and the catch returns null.
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, matrix, true);

                Drawable result = new BitmapDrawable(scaledBitmap);
                // Bounds match the drawable's intrinsic size. applyDrawable reads that size again
                // to set the placeholder's bounds.
                result.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

                return result;
            } catch (Exception e) {
                // Any exception, including a null bitmap from downloadBitmap, ends as null, which
                // applyDrawable ignores.
                return null;
            }
        }

    }
}
