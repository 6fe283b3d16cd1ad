/*
 * Collects the settings for one resource download, which ResourceDownloader.download copies into a
 * DLInfo before queuing. The url is fixed at construction. The other settings start at priority 0,
 * one retry, no unzip, deep unzip on, no temp folder and asynchronous queuing. The create factory
 * is the shortcut for category-based downloads that unpack an archive.
 */
package com.quavatro.ingkee.download;

import com.quavatro.ingkee.download.download.task.DownloadListener;

public class ResourceDownloadBuilder {

    public final String url;
    private boolean sync = false;
    private String category;
    private int type, priority = 0, maxRetry = 1;
    private String folder, fileName, md5, tempFolder;
    private DownloadListener listener;
    private boolean unzip = false, deepZip = true, needTempFolder = false;


    public ResourceDownloadBuilder(String url) {
        this.url = url;
        sync = false;
    }

    /**
     * A temp folder takes effect only when this flag is set and getTempFolder is non-empty;
     * download checks both.
     */
    public boolean isNeedTempFolder() {
        return needTempFolder;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFolder() {
        return folder;
    }


    public String getFileName() {
        return fileName;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isSync() {
        return sync;
    }


    public boolean isDeepZip() {
        return deepZip;
    }


    public String getTempFolder() {
        return tempFolder;
    }

    /**
     * Sets type and priority to 0, stores the category and turns unzip on, while maxRetry stays 1
     * and deepZip stays true. The category must be one that getCategoryPath accepts, since
     * download falls back to it when no folder is set.
     */
    public static ResourceDownloadBuilder create(String url, String category) {
        ResourceDownloadBuilder builder = new ResourceDownloadBuilder(url);
        builder.setType(0);
        builder.setPriority(0);
        builder.setCategory(category);
        builder.setUnzip(true);
        return builder;
    }
}
