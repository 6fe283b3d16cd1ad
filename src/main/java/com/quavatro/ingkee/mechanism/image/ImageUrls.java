/*
 * Builds image-scaling proxy URLs. resolveUrl turns a relative path into an absolute URL on the
 * "IMAGE" host. Both builders then URL-encode the result and append it, followed by width, height,
 * quality (s), c=0 and option (o) parameters, to the "IMAGE_SCALE" server endpoint. Only
 * buildScaledUrl falls back to a fixed endpoint when that server value is empty, and only it adds
 * the t webp flag.
 */
package com.quavatro.ingkee.mechanism.image;

import android.text.TextUtils;

import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.business.login.api.LoginService;
import com.quavatro.ingkee.serviceinfo.component.api.ServerInfoService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUrls {
    public static final String TAG = "b";

    public static String resolveUrl(String url) {
        // An empty or null input becomes an empty string, so the builders still produce a proxy
        // URL with an empty url value.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            // relative paths are served from the image host
            url = ((ServerInfoService) IKFramework2.getInstance().getService(ServerInfoService.class)).getServerApi("IMAGE") + url;
        }
        return url;
    }

    public static String getScaledUrl(String url, int width, int height) {
        // Uses quality 80 and option 0. The webp flag comes from isWebpEnabled on every call.
        return buildScaledUrl(url, width, height, 80, 0);
    }

    private static String buildSimpleScaledUrl(String url, int width, int height, int quality, int option) {
        String resolveUrl = resolveUrl(url);
        try {
            resolveUrl = URLEncoder.encode(resolveUrl, "UTF-8");
            return ((ServerInfoService) IKFramework2.getInstance().getService(ServerInfoService.class)).getServerApi("IMAGE_SCALE") + resolveUrl + "&w=" + width + "&h=" + height + "&s=" + quality + "&c=0" + "&o=" + option;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, resolveUrl is still unencoded, so the absolute image URL is
            // returned without going through the proxy.
            return resolveUrl;
        }
    }

    public static String getDefaultScaledUrl(String url) {
        // The request is a square of half the screen width. For example, a 1080 px wide display
        // gives w=540&h=540.
        return buildSimpleScaledUrl(url, AppContext.getDisplayMetrics().widthPixels / 2, AppContext.getDisplayMetrics().widthPixels / 2, 80, 1);
    }

    public static String buildScaledUrl(String url, int width, int height, int quality, int option) {
        String resolveUrl = resolveUrl(url);
        try {
            resolveUrl = URLEncoder.encode(resolveUrl, "UTF-8");
            String serverApi = ((ServerInfoService) IKFramework2.getInstance().getService(ServerInfoService.class)).getServerApi("IMAGE_SCALE");
            if (TextUtils.isEmpty(serverApi)) {
                // With the fallback endpoint, width 200 and height 100, the result reads
                // "...scaleImage?url=<encoded>&w=200&h=100&s=80&c=0&o=0&t=1" when webp is on.
                serverApi = "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=";
            }
            StringBuilder stringBuilder = new StringBuilder(serverApi);
            stringBuilder.append(resolveUrl);
            stringBuilder.append("&w=").append(width);
            stringBuilder.append("&h=").append(height);
            stringBuilder.append("&s=").append(quality);
            stringBuilder.append("&c=0");
            stringBuilder.append("&o=").append(option);
            stringBuilder.append("&t=");
            if (isWebpEnabled()) {
                stringBuilder.append(1);
            } else {
                stringBuilder.append(0);
            }
            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return resolveUrl;
        }
    }

    private static boolean isWebpEnabled() {
        ServerInfoService service = (ServerInfoService) IKFramework2.getInstance().getService(ServerInfoService.class);
        boolean login = ((LoginService) IKFramework2.getInstance().getService(LoginService.class)).isLogin();
        // The "image_webp" switch value is looked up for the current login state, so logged-in and
        // logged-out users can get different t flags.
        return service.getSwitcher("image_webp").value(login);
    }
}
