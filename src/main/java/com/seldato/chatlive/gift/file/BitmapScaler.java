/*
 * Resizes a bitmap to exactly width by height, using separate horizontal and vertical factors, so
 * the aspect ratio changes when the target's ratio differs. For example, 200×100 scaled to 100×100
 * uses factors 0.5 and 1.0. The filter flag passed as true gives smoother sampling. The source
 * bitmap must be non-null with a non-zero size.
 */
package com.seldato.chatlive.gift.file;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p>Title: BitmapScaler</p>
 * <p>Description: 缩放图</p>
 */
public class BitmapScaler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "a";

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 5464, new Class[]{Bitmap.class, Integer.class, Integer.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(((float) width) / ((float) bitmap.getWidth()), ((float) height) / ((float) bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
