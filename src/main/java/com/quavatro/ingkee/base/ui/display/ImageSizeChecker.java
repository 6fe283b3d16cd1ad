/*
 * Logs warnings, in debuggable builds only, when an image URL's w and h query parameters are
 * missing or larger than the target view's layout size. checkImageSize posts the check to the main
 * thread after 100 ms, reads the view's layout params and the URL's parameters, and writes a block
 * of warnings through logSizeWarning.
 */
package com.quavatro.ingkee.base.ui.display;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageSizeChecker {
    private static final String TAG = "com.quavatro.ingkee.base.ui.d.e";
    /**
     * Stays null until a context with application info has been seen; after that it caches the
     * debug flag for the life of the process.
     */
    private static Boolean debuggable;

    private static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            if (context != null) {
                ApplicationInfo info = context.getApplicationInfo();
                if (info != null) {
                    debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                }
            }
        }

        // Without a usable context the answer is false and nothing is cached, so a later call
        // tries again.
        return debuggable != null ? debuggable : false;
    }

    /**
     * In debuggable builds, warns when the url's w/h query parameters are missing
     * or larger than the view's layout size.
     */
    public static void checkImageSize(final SimpleDraweeView view, final String url) {
        if (view == null) {
            return;
        }
        if (!isDebuggable(view.getContext())) {
            return;
        }
        // Runs 100 ms later on the main thread, so the check never holds up the load and reads the
        // layout params as they are at that moment.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String viewName = ViewUtils.getViewName(view);
                // These are the declared layout sizes, not measured ones, so MATCH_PARENT and
                // WRAP_CONTENT arrive as negative values and skip the comparison below.
                int viewWidth = view.getLayoutParams().width;
                int viewHeight = view.getLayoutParams().height;
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String w = uri.getQueryParameter("w");
                    String h = uri.getQueryParameter("h");
                    int urlWidth = 0;
                    int urlHeight = 0;
                    // Both parameters must be present; if either is missing, both stay 0 and the
                    // missing-size warning fires.
                    if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)) {
                        urlWidth = Integer.parseInt(w);
                        urlHeight = Integer.parseInt(h);
                    }
                    if (urlWidth == 0 || urlHeight == 0) {
                        logSizeWarning("Do you forget to assign url's width or height?", viewName, viewWidth, viewHeight, urlWidth, urlHeight);
                        return;
                    }
                    // Example: a URL with w=400 and h=300 in a view laid out at 200 by 150 logs
                    // the check warning, while a 200 by 150 URL in that view logs nothing.
                    if (viewWidth > 0 && viewHeight > 0) {
                        if (urlWidth > 0 && urlHeight > 0) {
                            if (urlWidth > viewWidth || urlHeight > viewHeight) {
                                logSizeWarning("Please check your url's width or height?", viewName, viewWidth, viewHeight, urlWidth, urlHeight);
                            }

                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * Writes six separate warning lines under one tag: the message, the view name and the four
     * sizes.
     */
    private static void logSizeWarning(String msg, String viewName, int viewWidth, int viewHeight, int urlWidth, int urlHeight) {
        Log.w(TAG, "《" + msg + "》");
        Log.w(TAG, "view name: " + viewName);
        Log.w(TAG, "view width: " + viewWidth);
        Log.w(TAG, "view height: " + viewHeight);
        Log.w(TAG, "url width: " + urlWidth);
        Log.w(TAG, "url height: " + urlHeight);
    }
}
