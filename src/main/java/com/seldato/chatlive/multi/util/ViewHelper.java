/*
 * Holds two separate helpers: one saves a drawable resource to an image file, and the other tests
 * whether a screen point lies inside a view. saveViewAsImage chains loadDrawable, toBitmap and
 * saveBitmap, turning a resource id into a drawable, then into its bitmap, then into a compressed
 * file at path. isPointInView checks the point against the view's on-screen bounds, taken from
 * getLocationOnScreen and its measured size.
 */
package com.seldato.chatlive.multi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static void saveViewAsImage(Context context, int resId, String path, Bitmap.CompressFormat format) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), path, format}, null, patchRedirect, true, 4560, new Class[]{Context.class, Integer.class, String.class, Bitmap.CompressFormat.class}, Void.class).isSupported) {
            return;
        }
        // resId must name a bitmap-backed drawable, because toBitmap casts the drawable to
        // BitmapDrawable.
        saveBitmap(toBitmap(loadDrawable(context, resId)), path, format);
    }

    private static Drawable loadDrawable(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, patchRedirect, true, 4561, new Class[]{Context.class, Integer.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // An unknown resId makes getDrawable throw Resources.NotFoundException, which is not
        // caught here.
        return context.getResources().getDrawable(resId);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, null, patchRedirect, true, 4562, new Class[]{Drawable.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // A null drawable gives a null bitmap, which saveBitmap then receives.
        if (drawable == null) {
            return null;
        }
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static void saveBitmap(Bitmap bm, String path, Bitmap.CompressFormat format) {
        if (PatchProxy.proxy(new Object[]{bm, path, format}, null, patchRedirect, true, 4563, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class}, Void.class).isSupported) {
            return;
        }
        // FileOutputStream creates the file or overwrites an existing one. Quality 100 is the top
        // of the 0–100 range, and lossless formats such as PNG ignore it.
        File drastingFile = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(drastingFile);
            bm.compress(format, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPointInView(View view, int x, int y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(x), new Integer(y)}, null, patchRedirect, true, 4564, new Class[]{View.class, Integer.class, Integer.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (view == null) {
            return false;
        }
        // A non-positive x always counts as a hit.
        if (x <= 0) {
            return true;
        }
        // getLocationOnScreen gives screen coordinates, so x and y must be screen coordinates too,
        // not coordinates relative to the view.
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int viewLeft = viewLocation[0];
        int viewTop = viewLocation[1];
        // Bounds use the measured size, so the view must already have been measured; before that
        // they collapse to its top-left point.
        int viewRight = viewLeft + view.getMeasuredWidth();
        int viewBottom = viewTop + view.getMeasuredHeight();
        // Edges count as inside. For example, a view at (100,200) sized 50×40 accepts (150,240),
        // but (151,240) falls outside.
        if (y > viewBottom || y < viewTop || x < viewLeft || x > viewRight) {
            return false;
        }
        return true;
    }
}
