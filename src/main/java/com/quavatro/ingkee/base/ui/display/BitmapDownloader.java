/*
 * Downloads an image over HTTP and decodes it into a bitmap in one blocking call. It returns null
 * when the URL is malformed, the connection or the read fails, or the data is not a decodable
 * image.
 */
package com.quavatro.ingkee.base.ui.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapDownloader {
    private static final String TAG = "f";
    private static final byte[] buffer = new byte[2048];

    /**
     * This is blocking network I/O; on Android it has to run off the main thread, where network
     * access throws NetworkOnMainThreadException.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap myBitmap = null;
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            URL myUrl = new URL(url);
            urlConnection = (HttpURLConnection) myUrl.openConnection();
            urlConnection.connect();
            is = urlConnection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at four bytes per pixel with full alpha.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            myBitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the connection is disconnected, and both run whether or
            // not decoding succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return myBitmap;
    }
}
