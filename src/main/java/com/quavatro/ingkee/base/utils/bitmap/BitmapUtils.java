/*
 * Checks whether bitmaps are usable and writes them to files.
 */
package com.quavatro.ingkee.base.utils.bitmap;

import android.graphics.Bitmap;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static boolean isValid(Bitmap bitmap) {
        // A bitmap counts as valid only when it is non-null, not recycled and at least 1×1 pixels;
        // saveBitmap refuses any other bitmap.
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** Writes the bitmap as JPEG (quality 100), making the parent folder; false when it fails. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (!isValid(bitmap)) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream throws FileNotFoundException, an IOException, and the method returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result of compress is returned as it is, so a failed encode also gives false;
            // the finally block runs on every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
