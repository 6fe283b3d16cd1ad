/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): installs effect packages.
 * A package's id is its file name without the extension; the file ("assets:/NAME" for an app
 * asset) must be readable. Nothing in the package is decoded.
 */
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class NvsAssetPackageManager {
    private static final Set<String> INSTALLED = new HashSet<>();
    private final Context context;

    NvsAssetPackageManager(Context context) {
        this.context = context;
    }

    static synchronized boolean isInstalled(String packageId) {
        return INSTALLED.contains(packageId);
    }

    /**
     * Writes the package id into packageId and returns 0, or 2 when it was installed already,
     * 1 for a path without a name and 13 when the file can't be read.
     */
    public int installAssetPackage(String path, String licPath, int type, boolean sync, StringBuilder packageId) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (id.isEmpty()) {
            return 1;
        }
        packageId.setLength(0);
        packageId.append(id);
        synchronized (NvsAssetPackageManager.class) {
            if (INSTALLED.contains(id)) {
                return 2;
            }
            if (!readable(path)) {
                return 13;
            }
            INSTALLED.add(id);
        }
        return 0;
    }

    private boolean readable(String path) {
        if (!path.startsWith("assets:/")) {
            return new File(path).canRead();
        }
        try (InputStream in = context.getAssets().open(path.substring("assets:/".length()))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
