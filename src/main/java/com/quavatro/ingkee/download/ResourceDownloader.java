/*
 * Process-wide entry point that turns a ResourceDownloadBuilder into a DLInfo and hands it to
 * DownloadManager's queue. The storage location comes from the builder's folder or, when that is
 * empty, from a category mapped to a directory under the app's files or cache dir. The single
 * instance is created lazily by a holder class and reads the application context once at
 * construction.
 */
package com.quavatro.ingkee.download;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;
import com.quavatro.ingkee.download.download.DownloadManager;
import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.logger.IkLogger;

import java.io.File;

/**
 * Resource Downloader
 */

public class ResourceDownloader {

    public static final String CACHE_ROOT_CATEGORY_ENTER_R = "enterR";
    public static final String CACHE_ROOT_CATEGORY_SENSETIME = "sensetime";
    public static final String CACHE_ROOT_CATEGORY_SVGA = "svga";
    public static final String CACHE_ROOT_CATEGORY_COMMON = "common";
    public static final String CACHE_ROOT_CATEGORY_SPINE_RESOURCE = "spine_resource";

    private final Context context;

    private String rootDir = "";

    public static ResourceDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Fails fast if AppContext is not ready; because this runs during holder class initialization,
     * the first getInstance call surfaces the failure as ExceptionInInitializerError and later
     * calls as NoClassDefFoundError.
     */
    private ResourceDownloader() {
        context = AppContext.getContext();
        if (context == null) {
            throw new IllegalStateException("App context can't be null!");
        }
    }

    /**
     * svga and sensetime go under filesDir, which the system does not clear for space, while
     * common, spine_resource and enterR go under cacheDir, which it may clear. Example: svga gives
     * <filesDir>/svga. A null category throws NullPointerException from the string switch, and an
     * unknown one throws IllegalArgumentException.
     */
    public String getCategoryPath(String category) {

        switch (category) {
            case CACHE_ROOT_CATEGORY_SVGA:
            case CACHE_ROOT_CATEGORY_SENSETIME:
                return getFilesPath().concat(File.separator).concat(category);
            case CACHE_ROOT_CATEGORY_COMMON:
            case CACHE_ROOT_CATEGORY_SPINE_RESOURCE:
            case CACHE_ROOT_CATEGORY_ENTER_R:
                return getCachePath().concat(File.separator).concat(category);
            default:
                throw new IllegalArgumentException("Nonsupport category : " + category);
        }
    }

    private String getCachePath() {
        return context.getCacheDir().getAbsolutePath();
    }

    private String getFilesPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public void download(ResourceDownloadBuilder builder) {
        if (builder == null) {
            IkLogger.debug("Res download builder can not be null!");
            return;
        }
        DLInfo info = new DLInfo();
        info.url = builder.url;
        info.priority = builder.getPriority();
        info.type = builder.getType();
        info.unzip = builder.isUnzip();
        info.deepZip = builder.isDeepZip();
        String folder = builder.getFolder();
        // An empty folder falls back to the category path, so the category must then be one of the
        // five constants.
        info.folder = (TextUtils.isEmpty(folder)) ? getCategoryPath(builder.getCategory()) : folder;
        info.maxRetry = builder.getMaxRetry();
        String fileName = builder.getFileName();
        //为空用md5 对url进行签名
        info.fileName = (TextUtils.isEmpty(builder.getFileName())) ? HashUtils.md5(builder.url) : fileName;
        info.md5 = builder.getMd5();

        // Both the flag and a non-empty path are required; otherwise DLInfo keeps its own temp
        // folder setting.
        if (builder.isNeedTempFolder() && !TextUtils.isEmpty(builder.getTempFolder())) {
            info.setNeedSpecifTempDownloadFolder(true);
            info.setDownloadTempFolder(builder.getTempFolder());
        }


        // Sync builders are queued with enqueueFront and all others with enqueue; the builder's
        // listener is passed in either case.
        if (builder.isSync()) {
            DownloadManager.getInstance().enqueueFront(info, builder.getListener());
        } else {
            DownloadManager.getInstance().enqueue(info, builder.getListener());
        }
    }

    public String getRootDir() {
        return rootDir;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static class SingletonHolder {
        private static final ResourceDownloader INSTANCE = new ResourceDownloader();
    }
}
