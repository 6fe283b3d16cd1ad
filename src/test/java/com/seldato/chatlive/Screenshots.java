/*
 * Saves a screenshot of an activity as a PNG and fails on a frame that looks empty. The main
 * looper is drained, and the laid-out decor view is drawn into an ARGB bitmap. Every other pixel
 * in both directions is sampled for distinct colours. Only then is the parent directory created
 * and the file written.
 */
package com.seldato.chatlive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.shadows.ShadowLooper;

/** Draws an activity's decor view into a Bitmap (needs @GraphicsMode(NATIVE)) and writes a PNG. */
public final class Screenshots {
    private Screenshots() {}

    public static File capture(Activity activity, File out) throws IOException {
        // Runs queued main-looper work first, so layout and posted drawing have happened before
        // the size check.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            throw new IllegalStateException("decor view not laid out");
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        Set<Integer> colors = new HashSet<>();
        // Stepping by 2 samples a quarter of the pixels, which is enough to count colours. A
        // 1080x1920 frame gives 540x960 samples.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                colors.add(bitmap.getPixel(x, y));
            }
        }
        // Fewer than three distinct colours, such as a plain background with a single text colour,
        // counts as a blank frame.
        if (colors.size() < 3) {
            throw new IllegalStateException("screenshot looks blank: " + colors.size() + " colour(s)");
        }
        // getAbsoluteFile makes a bare file name still have a parent directory.
        File dir = out.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("PNG encoding failed");
            }
        }
        System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", "
                + colors.size() + " colours -> " + out.getAbsolutePath());
        return out;
    }
}
