/*
 * Decodes an image from a content URI in two passes: one reads only the size, the next decodes
 * with a sample size chosen from it, so a large image is not loaded at full resolution.
 */
package com.quavatro.ingkee.base.utils.mechanism.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    /**
     * Decodes the image at uri, sampled down by a power of two while it stays at least
     * reqWidth x reqHeight. Null when it can't be read.
     */
    public static Bitmap decodeSampled(Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = AppContext.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(in);
        }
        // Doubles while halving again still meets both limits: a 4000x3000 image with 1000x1000
        // asked gives sample 2 (2000x1500), since sample 4 would leave 750 rows.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            in = AppContext.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }
}
