/*
 * Stand-in for SVGAPlayer's parser (the library is not served by any registry). It reads the whole
 * file on a worker thread and reports on the main thread: onComplete with the bytes, or onError
 * when the file cannot be read or is empty. Frames are not decoded.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses the named file from the app's assets. */
    public void decodeFromAssets(final String assetName, ParseCompletion completion) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetName);
            }
        }, completion);
    }

    public void parse(final URL url, ParseCompletion completion) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, completion);
    }

    private void load(final Source source, final ParseCompletion completion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try (InputStream in = source.open()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    data = null;
                }
                final SVGAVideoEntity entity = data == null || data.length == 0 ? null : new SVGAVideoEntity(data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null) {
                            completion.onComplete(entity);
                        } else {
                            completion.onError();
                        }
                    }
                });
            }
        }, "SVGAParser").start();
    }
}
