/*
 * Turns image paths into absolute URLs and wraps them in a scaling-service URL. Relative paths get
 * the IMAGE host from ServiceInfoStore prepended. buildScaledImageUrl then URL-encodes the result
 * and appends size and quality parameters to the IMAGE_SCALE base, or to a built-in base when none
 * is configured.
 */
package com.seldato.chatlive.common.image;

import android.text.TextUtils;

import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.utils.text.StringHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUrls {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String tag = "a";

    public static String resolveImageUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 11526, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String imageHost = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("IMAGE");
            url = imageHost + url;
        }
        return url;
    }

    public static String getScaledImageUrl(String url, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 11529, new Class[]{String.class, Integer.class, Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Empty or null input is returned as is, so null stays null here, whereas resolveImageUrl
        // would turn it into an empty string.
        if (StringHelper.isEmpty(url)) {
            return url;
        }
        return buildScaledImageUrl(url, width, height, 80, 0);
    }

    /**
     * width and height become w and h, quality becomes s and oValue becomes o; c and t are always
     * 0.
     */
    public static String buildScaledImageUrl(String imageUrl, int width, int height, int quality, int oValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageUrl, new Integer(width), new Integer(height), new Integer(quality), new Integer(oValue)}, null, changeQuickRedirect, true, 11539, new Class[]{String.class, Integer.class, Integer.class, Integer.class, Integer.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String url = resolveImageUrl(imageUrl);
        try {
            // Encoding the whole URL keeps its own ? and & characters from splitting the outer
            // query string.
            String encodedUrl = URLEncoder.encode(url, "UTF-8");
            String scaleUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("IMAGE_SCALE");
            if (TextUtils.isEmpty(scaleUrl)) {
                scaleUrl = "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=";
            }
            // Example: a.jpg at 100 by 200, quality 80, o 0 yields base + encoded(IMAGE host +
            // a.jpg) + &w=100&h=200&s=80&c=0&o=0&t=0.
            return new StringBuilder(scaleUrl)
                    .append(encodedUrl)
                    .append("&w=").append(width)
                    .append("&h=").append(height)
                    .append("&s=").append(quality)
                    .append("&c=").append(0)
                    .append("&o=").append(oValue)
                    .append("&t=").append(0)
                    .toString();
        } catch (UnsupportedEncodingException e) {
            // On encoding failure the resolved, unscaled URL is returned.
            e.printStackTrace();
            return url;
        }
    }
}
