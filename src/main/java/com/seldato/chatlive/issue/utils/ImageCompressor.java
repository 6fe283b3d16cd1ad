/*
 * Shrinks a photo into a JPEG at another path. Files up to 100 KB are handed to FileUtils.copyFile
 * untouched. Larger ones are decoded with a sample size, scaled so the longer side fits a 900 by
 * 1600 box, turned upright from the EXIF orientation, and written at quality 90. The EXIF angle is
 * read first because it decides whether the box is swapped, and rotation comes last so the size
 * checks use the stored pixel dimensions.
 */
package com.seldato.chatlive.issue.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.quavatro.ingkee.business.dynamic.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class ImageCompressor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 压缩图片
     *
     * @param filePath       原图路径
     * @param distImagePath  输出路径
     */
    public static void compressImage(String filePath, String distImagePath) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{filePath, distImagePath}, null, changeQuickRedirect, true, 3907, new Class[]{String.class, String.class}, Void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // 如果图片不超过100kb,不压缩
        if (FileUtils.getFileLength(filePath) <= 100 * 1024) {
            FileUtils.copyFile(filePath, distImagePath);
            return;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // 获取图片的旋转角度
        final int degree = getExifRotation(filePath);

        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared before the real decode, or that decode would also return no bitmap.
        options.inJustDecodeBounds = true;
        // 获得图片的大小
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        final float imageWidth = options.outWidth; // 原图宽度
        final float imageHeight = options.outHeight; // 原图高度

        float IMAGE_WIDTH = 900f;  // 图片宽度不能超过900 px
        float IMAGE_HEIGHT = 1600f; // 图片高度不能超过1600 px
        float tmpWidth = IMAGE_WIDTH;
        float tmpHeight = IMAGE_HEIGHT;
        // The limits describe the upright image, but a 90 or 270 degree file is stored sideways,
        // so the box becomes 1600 wide by 900 high when compared with the raw dimensions.
        if (degree == 90 || degree == 270) {
            // 交换宽和高
            tmpWidth = IMAGE_HEIGHT;
            tmpHeight = IMAGE_WIDTH;
        }

        // 计算采样率
        float scale;
        // Only the longer side is bounded: 3600 x 2400 gives scale 3600 / 900 = 4 and output 900 x
        // 600, while 2400 x 3200 gives 3200 / 1600 = 2 and output 1200 x 1600.
        if (imageWidth >= imageHeight && imageWidth > tmpWidth) {
            scale = imageWidth / tmpWidth;
        } else if (imageWidth < imageHeight && imageHeight > tmpHeight) {
            scale = imageHeight / tmpHeight;
        } else {
            scale = 1f;
        }

        if (scale <= 0) {
            scale = 1f;
        }
        // Truncation gives a coarse subsample (a scale of 2.5 becomes 2) to cut decode memory; the
        // exact size comes from the scaling step below, which uses the original dimensions.
        options.inSampleSize = (int) scale;
        Bitmap tmpBitmap = BitmapFactory.decodeFile(filePath, options);

        // 创建缩放的图片
        Bitmap outBitmap = null;
        if (scale > 1 && tmpBitmap != null) {
            outBitmap = Bitmap.createScaledBitmap(tmpBitmap, (int) (imageWidth / scale),
                    (int) (imageHeight / scale), true);
        } else {
            outBitmap = tmpBitmap;
        }

        // 根据图片的角度对图片进行旋转处理
        outBitmap = rotateBitmap(outBitmap, degree);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(distImagePath);
            if (outBitmap != null) {
                outBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 旋转图片
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bitmap, rotateDegree}, null, changeQuickRedirect, true, 3908, new Class[]{Bitmap.class, Float.class}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        Matrix matrix = new Matrix();
        // createBitmap places the rotated result at 0,0, with width and height swapped for 90 or
        // 270 degrees.
        matrix.postRotate(rotateDegree);

        Bitmap rotaBitmap = null;
        try {

            rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        return rotaBitmap;
    }

    /**
     * 获取图片EXIF中的旋转角度
     */
    private static int getExifRotation(String filepath) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{filepath}, null, changeQuickRedirect, true, 3909, new Class[]{String.class}, Integer.class);
        if (patchProxyResult.isSupported) {
            return ((Number) patchProxyResult.result).intValue();
        }
        // Stays 0 when the file cannot be read, or when the orientation is normal, missing or a
        // mirrored value not matched below.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            // 获取图片的旋转角度，有的图片本身做了90度的旋转，也有的是做了180度的旋转
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
