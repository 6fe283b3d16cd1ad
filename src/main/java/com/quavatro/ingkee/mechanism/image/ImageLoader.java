package com.quavatro.ingkee.mechanism.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;

public class ImageLoader {
    public static void loadBanner(String url, SimpleDraweeView simpleDraweeView, int placeholderRes, int width, int height) {
        if (simpleDraweeView != null) {
            if (!TextUtils.isEmpty(url)) {
                // The size check runs only when a URL is present, so an empty URL with zero sizes
                // still falls through to the placeholder.
                if (width <= 0 || height <= 0) {
                    throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
                }
                FrescoImageLoader.loadImage(simpleDraweeView, ImageUrls.getScaledUrl(url, width, height), ImageRequest.CacheChoice.DEFAULT);
            } else if (placeholderRes > 0) {
                simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + placeholderRes));
            }
        }
    }

    public static void loadBannerWithTagDp(String url, SimpleDraweeView simpleDraweeView, int placeholderRes, int widthDp, int heightDp) {
        // Adding 0.5 before the int cast rounds a positive pixel value to the nearest integer. For
        // example, 262.5 becomes 263 and 262.4 becomes 262.
        loadBannerWithTag(url, simpleDraweeView, placeholderRes, (int) (AndroidUnit.DP.toPx(widthDp) + 0.5f), (int) (AndroidUnit.DP.toPx(heightDp) + 0.5f));
    }

    public static void loadBannerWithTag(String url, SimpleDraweeView simpleDraweeView, int placeholderRes, int width, int height) {
        if (simpleDraweeView != null) {
            if (!TextUtils.isEmpty(url)) {
                if (width <= 0 || height <= 0) {
                    throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
                }
                // This path loads through loadStaticImage, where loadBanner uses loadImage.
                FrescoImageLoader.loadStaticImage(simpleDraweeView, ImageUrls.getScaledUrl(url, width, height), ImageRequest.CacheChoice.DEFAULT);
            } else if (placeholderRes > 0) {
                // The view's tag is reset to an empty string only on the placeholder path. The URL
                // path leaves it unchanged.
                simpleDraweeView.setTag("");
                simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + placeholderRes));
            }
        }
    }

    public static void loadBannerDp(String url, SimpleDraweeView simpleDraweeView, int placeholderRes, int widthDp, int heightDp) {
        loadBanner(url, simpleDraweeView, placeholderRes, (int) (AndroidUnit.DP.toPx(widthDp) + 0.5f), (int) (AndroidUnit.DP.toPx(heightDp) + 0.5f));
    }

    public static void loadImage(String url, SimpleDraweeView simpleDraweeView, int placeholderRes) {
        // Unlike the banner methods, this one does not null-check the view, so callers must pass a
        // non-null view.
        if (!TextUtils.isEmpty(url)) {
            // No size is given, so the request uses the half-screen-width square from
            // getDefaultScaledUrl.
            FrescoImageLoader.loadImage(simpleDraweeView, ImageUrls.getDefaultScaledUrl(url), ImageRequest.CacheChoice.DEFAULT);
        } else if (placeholderRes > 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://app.example/" + placeholderRes));
        }
    }

    public static void loadImage(String url, SimpleDraweeView simpleDraweeView) {
        // The placeholder id 0 means an empty URL leaves the view unchanged.
        loadImage(url, simpleDraweeView, 0);
    }
}
