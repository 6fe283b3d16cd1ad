/*
 * Loads Typeface objects from an app's assets and keeps each one in an in-memory map keyed by its
 * asset path, so later requests for the same path reuse the first result. getInstance hands out
 * one shared instance, created lazily with double-checked locking. Building an instance first
 * makes sure a ttf directory exists under the path from StorageUtils. loadTypeface reads only
 * assets and never that directory.
 */
package com.quavatro.ingkee.mechanism.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.storagecomponent.api.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    /**
     * volatile so that a thread passing the outer null check in getInstance sees a fully
     * constructed instance published by another thread.
     */
    private static volatile TypefaceCache instance;
    private Map<String, Typeface> typefaces = new HashMap();

    public TypefaceCache() {
        createFontDirectory();
    }

    public static TypefaceCache getInstance() {
        if (instance == null) {
            synchronized (TypefaceCache.class) {
                if (instance == null) {
                    instance = new TypefaceCache();
                }
            }
        }
        return instance;
    }

    private void createFontDirectory() {
        // The directory and any missing parents are created only when absent; an existing
        // directory is left as it is.
        File file = new File(getFontDirectoryPath());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @NonNull
    private String getFontDirectoryPath() {
        return StorageUtils.getIngkeePath() + "ttf" + File.separator;
    }

    public Typeface loadTypeface(AssetManager assetManager, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A cache hit returns before assetManager is checked, so a null assetManager still yields
        // fonts that were loaded earlier.
        Typeface typeface = this.typefaces.get(path);
        if (typeface == null) {
            if (assetManager == null) {
                return null;
            }
            typeface = Typeface.createFromAsset(assetManager, path);
            // Only non-null results go into the map.
            if (typeface != null) {
                cacheTypeface(path, typeface);
            }
        }
        return typeface;
    }

    private void cacheTypeface(String path, Typeface typeface) {
        this.typefaces.put(path, typeface);
    }
}
