package com.seldato.chatlive.chat.utils;

import android.graphics.BitmapFactory;

/**
 * Reads an image file's width and height without decoding its pixels.
 */
public class ImageSizeUtils {

    /**
     * {width, height}; {0, 0} when the file is missing or not an image.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
