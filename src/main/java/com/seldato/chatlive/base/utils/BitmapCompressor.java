/*
 * Encodes a bitmap into a byte array no larger than maxbytes by trying progressively stronger
 * steps. It first encodes the bitmap directly, as PNG when it has alpha and as JPEG 85 otherwise.
 * Next it tries JPEG without alpha, then a scaled-down JPEG whose size is estimated from the first
 * encode's ratio. Last comes a fallback that scales by the square root of the raw-to-limit ratio.
 * A bitmap whose raw size is at least 100 times the limit goes straight to the fallback, and the
 * fallback's output is returned without checking it against the limit.
 */
package com.seldato.chatlive.base.utils;

import android.graphics.Bitmap;

import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap压缩工具
 */
public class BitmapCompressor {
    /**
     * Each method first calls PatchProxy.proxy with this redirect; when the returned result
     * reports isSupported, that result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @param bmpsrc   要压缩的Bitmap源
     * @param maxbytes 最大大小，单位: Bytes
     */
    public static byte[] smartCompress(Bitmap bmpsrc, int maxbytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bmpsrc, new Integer(maxbytes)}, null, changeQuickRedirect, true, 2799, new Class[]{Bitmap.class, Integer.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // Uncompressed in-memory size; for example, a 1000x1000 bitmap at 4 bytes per pixel gives
        // 4,000,000.
        int bytes = bmpsrc.getByteCount();
        IkLogger.debug("BitmapCompress", "smartCompress: bmp size: " + bytes
                + ", maxSize: " + maxbytes);
        // Integer division, so maxbytes must be positive or this throws ArithmeticException; for
        // example, 4,000,000 / 10,000 = 400, which takes the fallback branch.
        int compressRatio = bytes / maxbytes;
        if (compressRatio >= 100) {
            IkLogger.debug("Share", "分享图片过大，请使用缩放服务！！！ 分享平台支持的maxSize = " + maxbytes + ", bmp size = " + bytes);
            return compressWithFallback(bmpsrc, maxbytes);
        }

        // The first attempt keeps the alpha channel (PNG) whenever the bitmap has one.
        byte[] bSrc = compressToBytes(bmpsrc, bmpsrc.hasAlpha());
        IkLogger.debug("BitmapCompress", "直接压缩，压缩有大小: " + bSrc.length);
        IkLogger.debug("BitmapCompress", "" + (bytes / bSrc.length));
        if (bSrc.length <= maxbytes) {
            IkLogger.debug("BitmapCompress", "");
            return bSrc;
        }
        // Integer raw-to-encoded ratio scaled by 0.6 and never below 1; for example, 4,000,000 raw
        // and 800,000 encoded give 5 × 0.6 = 3.0.
        float compressbase = Math.max(1.0f, (bytes / bSrc.length) * 0.6f);
        IkLogger.debug("BitmapCompress", "" + compressbase);

        // 去掉ALPHA通道压缩
        if (bmpsrc.hasAlpha() && 0.75 * bytes / compressbase <= maxbytes) {
            bSrc = compressToBytes(bmpsrc, false);
            IkLogger.debug("BitmapCompress", "去除alpha后压缩大小: " + bSrc.length);
            if (bSrc.length <= maxbytes) {
                IkLogger.debug("BitmapCompress", "");
                return bSrc;
            }
        }
        /**
         * 启发式缩放：f = sqrt(bytes / (maxbytes * compressbase))，
         * hDst = h/f ; wDst = w/f;
         * 加0.5对结果进行四舍五入。
         */
        double f = Math.sqrt(bytes / (maxbytes * compressbase));
        // With 4,000,000 raw, a 100,000 limit and compressbase 3.0, f = sqrt(13.33) ≈ 3.65, so a
        // 1000x1000 bitmap becomes 274x274 (the +0.5 rounds) and is encoded as JPEG.
        byte[] bDst = compressToBytes(
                Bitmap.createScaledBitmap(bmpsrc, (int) ((double) bmpsrc.getWidth() / f + 0.5), (int) ((double) bmpsrc.getHeight() / f + 0.5),
                        true), false);

        IkLogger.debug("BitmapCompress", "启发式压缩后大小: " + bDst.length);
        if (bDst.length <= maxbytes) {
            IkLogger.debug("BitmapCompress", "");
            return bDst;
        }
        IkLogger.debug("BitmapCompress", "smartCompress: 走fallback压缩算法");
        // Reached only when the scaled JPEG is still over the limit.
        return compressWithFallback(bmpsrc, maxbytes);
    }

    /**
     * Scales by f = sqrt(raw / maxbytes), where the ratio is integer-divided first; for example, a
     * ratio of 400 gives f = 20, so 1000 px becomes 50 px. Alpha is kept as PNG if the scaled
     * bitmap has it.
     */
    private static byte[] compressWithFallback(Bitmap bmpsrc, int maxbytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bmpsrc, new Integer(maxbytes)}, null, changeQuickRedirect, true, 2800, new Class[]{Bitmap.class, Integer.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // fallback方案，按字节比值开方缩放
        double f = Math.sqrt(bmpsrc.getByteCount() / maxbytes);
        Bitmap bitmap = Bitmap.createScaledBitmap(bmpsrc, (int) ((double) bmpsrc.getWidth() / f + 0.5), (int) ((double) bmpsrc.getHeight() / f + 0.5),
                true);
        return compressToBytes(bitmap, bitmap.hasAlpha());
    }

    /**
     * 将Bitmap转换为压缩的byte数组
     *
     * @param bitmap      要压缩的bitmap
     * @param compressSrc true表示需要保持原始位图的alpha信息
     * @return byte数组
     */
    private static byte[] compressToBytes(Bitmap bitmap, boolean compressSrc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, new Boolean(compressSrc)}, null, changeQuickRedirect, true, 2801, new Class[]{Bitmap.class, Boolean.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and keeps alpha; JPEG has no alpha channel and is written at quality 85.
        if (compressSrc) {
            // 压缩格式为PNG
            bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    0 /* PNG忽略质量参数 */,
                    baos);
        } else {
            bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    85,
                    baos);
        }
        byte[] src = baos.toByteArray();
        return src;
    }
}
