/*
 * Builds Fresco's pipeline config and initializes Fresco with it. initialize calls
 * createImagePipelineConfig, which registers a MemoryTrimRegistry for low-memory callbacks. It
 * then chains in the bitmap memory limits, RGB_565 bitmaps, downsampling, custom executors and two
 * disk caches under StoragePaths.getRootDir(). Each static method except bitmapConfig first
 * returns a patched result when the PatchProxy hook reports support.
 */
package com.seldato.chatlive.base.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.HttpClientProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 图片库Fresco初始化引导类
 */
public class ImagePipelineInitializer {
    public static ChangeQuickRedirect patchRedirect;

    private static class ConfigFactory {
        public static ChangeQuickRedirect patchRedirect;

        // httpClient 未使用，返回默认配置
        static ImagePipelineConfig.Builder create(Context context, okhttp3.OkHttpClient httpClient) {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, httpClient}, null, changeQuickRedirect, true, 2031, new Class[]{Context.class, okhttp3.OkHttpClient.class}, ImagePipelineConfig.Builder.class);
            if (proxy.isSupported) {
                return (ImagePipelineConfig.Builder) proxy.result;
            }
            return ImagePipelineConfig.newBuilder(context);
        }
    }

    /**
     * Disk cache for small images, kept in the directory fresco_small beside the main one. Its
     * limit steps down from 40 MB to 20 MB to 10 MB as free disk space falls to low and very low.
     */
    private static DiskCacheConfig smallDiskCacheConfig() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2027, new Class[0], DiskCacheConfig.class);
        if (proxy.isSupported) {
            return (DiskCacheConfig) proxy.result;
        }
        String baseDirectoryPath = StoragePaths.getRootDir();
        // The pre-created path joins root and name with no separator, so it matches the directory
        // Fresco uses only when getRootDir ends with a separator.
        File cacheDir = new File(baseDirectoryPath + "fresco_small");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return DiskCacheConfig.newBuilder(AppContext.getContext())
                .setBaseDirectoryPath(new File(baseDirectoryPath))
                .setBaseDirectoryName("fresco_small")
                .setMaxCacheSize(40 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .setVersion(0).build();
    }

    /**
     * Main disk cache in the directory fresco, with the same tiered limits and version 0 as the
     * small-image cache, so the two together can hold up to 80 MB.
     */
    private static DiskCacheConfig mainDiskCacheConfig() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2026, new Class[0], DiskCacheConfig.class);
        if (proxy.isSupported) {
            return (DiskCacheConfig) proxy.result;
        }
        String baseDirectoryPath = StoragePaths.getRootDir();
        File cacheDir = new File(baseDirectoryPath + "fresco");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return DiskCacheConfig.newBuilder(AppContext.getContext())
                .setBaseDirectoryPath(new File(baseDirectoryPath))
                .setBaseDirectoryName("fresco")
                .setMaxCacheSize(40 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .setVersion(0).build();
    }

    /**
     * RGB_565 stores 2 bytes per pixel and no alpha, so a decoded 1000 by 1000 image takes
     * 2,000,000 bytes rather than the 4,000,000 of ARGB_8888, and transparency is lost.
     */
    @NonNull
    private static Bitmap.Config bitmapConfig() {
        return Bitmap.Config.RGB_565;
    }

    /**
     * Exceptions from build or Fresco.initialize are caught and discarded without a log, which
     * leaves Fresco uninitialized. Errors while creating the builder happen outside the try and
     * propagate.
     */
    public static void initialize(Context context) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2024, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        ImagePipelineConfig.Builder builder = createImagePipelineConfig(context);
        try {
            Fresco.initialize(context, builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Each call registers another MemoryTrimRegistry with the context, one that is never removed
     * here, and creates the disk cache directories. The same registry goes to the builder, which
     * links Android low-memory callbacks to the trimmables Fresco registers.
     */
    public static ImagePipelineConfig.Builder createImagePipelineConfig(Context context) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2025, new Class[]{Context.class}, ImagePipelineConfig.Builder.class);
        if (proxy.isSupported) {
            return (ImagePipelineConfig.Builder) proxy.result;
        }
        MemoryTrimRegistry memoryTrimmableRegistry = new MemoryTrimRegistry();
        context.registerComponentCallbacks(memoryTrimmableRegistry);
        return ConfigFactory.create(context, HttpClientProvider.getClient())
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheSupplier(AppContext.getActivityManager()))
                .setBitmapsConfig(bitmapConfig())
                .setDownsampleEnabled(true)
                .setExecutorSupplier(new ExecutorSupplierImpl())
                .setMainDiskCacheConfig(mainDiskCacheConfig())
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig())
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry);
    }
}
