/*
 * Downloads the zip resource of a gift model through the shared ResourceDownloader, under the
 * "spine_resource" name with a retry limit of 3. Both public download overloads ignore a null
 * model. Every path ends in downloadZip, with the caller's listener or with null. The optional
 * CompletionListener only learns that the download stopped. It gets the same onComplete on pause,
 * cancel, success or error, so it cannot tell these outcomes apart.
 */
package com.seldato.chatlive.gift.download;

import com.seldato.chatlive.gift.spine.entity.BaseGiftExtraModel;
import com.seldato.chatlive.gift.spine.listener.CompletionListener;
import com.quavatro.ingkee.download.ResourceDownloadBuilder;
import com.quavatro.ingkee.download.ResourceDownloader;
import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * <p>Title: GiftResourceLoader</p>
 * <p>Description: 资源loader</p>
 */
public class GiftResourceLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashMap<String, Integer> counts = new HashMap<>();

    /**
     * Fire-and-forget form: no one is told when the download ends.
     */
    public void download(BaseGiftExtraModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 5508, new Class[]{BaseGiftExtraModel.class}, Void.class).isSupported || model == null) {
            return;
        }
        downloadZip(model, null);
    }

    public void download(BaseGiftExtraModel model, CompletionListener listener) {
        if (PatchProxy.proxy(new Object[]{model, listener}, this, changeQuickRedirect, false, 5509, new Class[]{BaseGiftExtraModel.class, CompletionListener.class}, Void.class).isSupported || model == null) {
            return;
        }
        // A null listener is routed through the one-argument overload, which reaches downloadZip
        // with a null listener as well.
        if (listener == null) {
            download(model);
        } else {
            downloadZip(model, listener);
        }
    }

    /**
     * synchronized makes building and submitting requests on one loader happen one at a time. The
     * listener callbacks are not covered, since they arrive later from the downloader.
     */
    private synchronized void downloadZip(BaseGiftExtraModel extrModel, final CompletionListener listener) {
        if (PatchProxy.proxy(new Object[]{extrModel, listener}, this, changeQuickRedirect, false, 5510, new Class[]{BaseGiftExtraModel.class, CompletionListener.class}, Void.class).isSupported) {
            return;
        }
        // zip_url is taken as is; it is not checked for null or empty here.
        String zip_url = extrModel.zip_url;
        ResourceDownloadBuilder builder = ResourceDownloadBuilder.create(zip_url, "spine_resource");
        builder.setMaxRetry(3);
        builder.setListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(String url, DLInfo dlInfo) {
                if (PatchProxy.proxy(new Object[]{url, dlInfo}, this, changeQuickRedirect, false, 5511, new Class[]{String.class, DLInfo.class}, Void.class).isSupported) {
                    return;
                }
                IkLogger.debug("downloadZipFileFromNet onStart: url:" + url + "  ,DLInfo:" + dlInfo.toString());
            }

            @Override
            public void onProgress(String url, DLInfo dlInfo, int percent, long speed) {
            }

            @Override
            public void onPause(String url, DLInfo dlInfo) {
                if (PatchProxy.proxy(new Object[]{url, dlInfo}, this, changeQuickRedirect, false, 5512, new Class[]{String.class, DLInfo.class}, Void.class).isSupported) {
                    return;
                }
                // A pause also counts as finished for the listener, so a paused download looks the
                // same as a completed one.
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onCancel(String url, DLInfo dlInfo) {
                if (PatchProxy.proxy(new Object[]{url, dlInfo}, this, changeQuickRedirect, false, 5513, new Class[]{String.class, DLInfo.class}, Void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onSuccess(String url, DLInfo dlInfo) {
                if (PatchProxy.proxy(new Object[]{url, dlInfo}, this, changeQuickRedirect, false, 5514, new Class[]{String.class, DLInfo.class}, Void.class).isSupported) {
                    return;
                }
                IkLogger.debug("downloadZipFileFromNet onCompleted: url:" + url + ",DLInfo:" + dlInfo.toString());
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onError(String url, DLInfo dlInfo, String message) {
                if (PatchProxy.proxy(new Object[]{url, dlInfo, message}, this, changeQuickRedirect, false, 5515, new Class[]{String.class, DLInfo.class, String.class}, Void.class).isSupported) {
                    return;
                }
                // The error message only goes to the debug log; the listener gets the plain
                // onComplete, as on success.
                IkLogger.debug("downloadZipFileFromNet onError: url:" + url + ",DLInfo:" + dlInfo.toString() + ",error:" + message);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        // From here on, the outcome is reported only through the callbacks above.
        ResourceDownloader.getInstance().download(builder);
    }
}
