/*
 * Confirms that a uri can be opened and then wraps it in a MediaSource. This runs either
 * synchronously or on a new thread named "mp4-source", which posts its result or exception back to
 * a Handler on the calling thread's looper. File uris and uris without a scheme are checked with
 * File.canRead. Content and android.resource uris are checked by opening and closing a stream
 * through the ContentResolver. Any other scheme is wrapped without a check.
 */
package com.quavatro.meelivevideo.mp4processor.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Utils {

    public interface MediaSourceAsyncCallbackHandler {
        void onMediaSourceLoaded(MediaSource mediaSource);

        void onException(Exception exception);
    }

    /** Checks on a worker thread that the uri can be read and reports on the caller's looper. */
    public static void uriToMediaSourceAsync(final Context context, final Uri uri, final MediaSourceAsyncCallbackHandler handler) {
        // A thread with no looper, such as a plain worker thread, gets its callbacks on the main
        // thread instead, so the handler methods run on a looper thread either way.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler callback = new Handler(looper);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both outcomes are posted back, so each call ends in one of
                    // onMediaSourceLoaded or onException, never on the worker thread.
                    final MediaSource source = uriToMediaSource(context, uri);
                    callback.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onMediaSourceLoaded(source);
                        }
                    });
                } catch (final Exception e) {
                    callback.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onException(e);
                        }
                    });
                }
            }
        }, "mp4-source").start();
    }

    public static MediaSource uriToMediaSource(Context context, Uri uri) throws Exception {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            if (!file.canRead()) {
                throw new FileNotFoundException(uri.toString());
            }
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            // The stream is opened only to prove access and is closed at once; a null stream
            // counts as not found.
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            in.close();
        }
        return new MediaSource(context, uri);
    }
}
