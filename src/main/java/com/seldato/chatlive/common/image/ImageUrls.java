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
            String str = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("IMAGE");
            url = str + url;
        }
        return url;
    }

    /**
     * Null or empty input is returned unchanged, so null stays null here, unlike resolveImageUrl.
     * Otherwise quality 80 and o=0 are used.
     */
    public static String getScaledImageUrl(String str, int i, int i2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 11529, new Class[]{String.class, Integer.class, Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (StringHelper.isEmpty((CharSequence) str)) {
            return str;
        }
        return buildScaledImageUrl(str, i, i2, 80, 0);
    }

    /**
     * i and i2 become w and h, i3 becomes s and i4 becomes o; c and t are always 0.
     */
    public static String buildScaledImageUrl(String str, int i, int i2, int i3, int i4) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, null, changeQuickRedirect, true, 11539, new Class[]{String.class, Integer.class, Integer.class, Integer.class, Integer.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String url = resolveImageUrl(str);
        try {
            String resolvedUrl = URLEncoder.encode(url, "UTF-8");
            String scaleUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("IMAGE_SCALE");
            // Fallback used when the service store has no scale endpoint.
            if (TextUtils.isEmpty(scaleUrl)) {
                scaleUrl = "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=";
            }
            return new StringBuilder(scaleUrl)
                    .append(resolvedUrl)
                    .append("&w=").append(i)
                    .append("&h=").append(i2)
                    .append("&s=").append(i3)
                    .append("&c=").append(0)
                    .append("&o=").append(i4)
                    .append("&t=").append(0)
                    .toString();
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so the unencoded URL is returned here only
            // in theory.
            e.printStackTrace();
            return url;
        }
    }
}
