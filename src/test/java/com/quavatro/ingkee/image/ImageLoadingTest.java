/*
 * Loads a picture named relative to the image host through the app's scaling proxy and its image
 * pipeline, with a 40x20 PNG served from a local server. A registered ServiceInfoStore supplies
 * the image host and the proxy prefix. ImageUrls builds the proxy address from them and
 * FrescoImageLoader fetches it. A shadow keeps the pipeline's pooled memory in Java arrays so
 * decoding runs on the host.
 */
package com.quavatro.ingkee.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.network.LocalServer;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.wellara.core.framework.IKFramework2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** J22 a relative picture name goes through the image proxy URL and the image pipeline the app started, into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class ImageLoadingTest {
    /** Fresco's pooled memory is native; on this host it lives in Java arrays (address = chunk << 32 | offset). */
    @Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
    public static class ShadowNativeMemoryChunk {
        /**
         * Maps each chunk's base address to its byte array; the base is the chunk id in the high
         * 32 bits with the low bits zero.
         */
        private static final Map<Long, byte[]> chunks = new ConcurrentHashMap<>();
        private static final AtomicLong next = new AtomicLong();

        /**
         * An empty body replaces the class's own static initialization.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static long nativeAllocate(int size) {
            // Ids start at 1, so the first chunk is at 1 << 32 = 4294967296 and the second at
            // 8589934592, both with offset 0; no address is 0.
            long address = next.incrementAndGet() << 32;
            chunks.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static void nativeFree(long address) {
            chunks.remove(address);
        }

        /**
         * Masking clears the offset bits to find the chunk, while the callers' (int) casts keep
         * only the low 32 bits as the offset; address 8589934597 therefore reads byte 5 of the
         * second chunk.
         */
        private static byte[] at(long address) {
            return chunks.get(address & 0xffffffff00000000L);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
            System.arraycopy(at(from), (int) from, to, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
            System.arraycopy(from, offset, at(to), (int) to, count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            // Both addresses are split the same way, so a copy can run between two chunks or
            // within one.
            System.arraycopy(at(from), (int) from, at(to), (int) to, count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            return at(address)[(int) address];
        }
    }

    @Test
    public void relativeNameLoadsThroughTheImageProxy() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        try (LocalServer server = new LocalServer(null)) {
            server.body = png.toByteArray();
            // IMAGE answers with the image host and IMAGE_SCALE with the proxy prefix on the local
            // server; every other key gets null.
            IKFramework2.getInstance().register(ServiceInfoStore.class, () -> new ServiceInfoStore() {
                @Override
                public String getValue(String key) {
                    return key.equals("IMAGE") ? "http://img.example/p/" : key.equals("IMAGE_SCALE") ? server.url("/scale?url=") : null;
                }

                @Override
                public void setServiceInfo(ServiceInfoModel info) {
                }
            });
            // a full address is not prefixed with the image host
            assertEquals(server.url("/scale?url=https%3A%2F%2Fa.example%2Fb.png&w=1&h=2&s=80&c=0&o=0&t=0"),
                    ImageUrls.getScaledImageUrl("https://a.example/b.png", 1, 2));
            // The relative name is joined to the image host and URL-encoded into the url
            // parameter, followed by the width and height plus s=80, c=0, o=0 and t=0.
            String url = ImageUrls.getScaledImageUrl("a.png", 40, 20);
            assertEquals(server.url("/scale?url=http%3A%2F%2Fimg.example%2Fp%2Fa.png&w=40&h=20&s=80&c=0&o=0&t=0"), url);

            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            // Position 3 is passed through to the callback, which stores the bitmap.
            FrescoImageLoader.fetchBitmap(3, url, (position, bitmap) -> loaded.set(bitmap));
            // Polls for up to 500 rounds of 10 ms, about 5 seconds, and idles the main looper each
            // round so results posted to it are delivered.
            for (int i = 0; i < 500 && loaded.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // server.uri holds the path and query the server was asked for, so this checks that
            // the pipeline fetched exactly the proxy address.
            assertEquals("/scale?url=http%3A%2F%2Fimg.example%2Fp%2Fa.png&w=40&h=20&s=80&c=0&o=0&t=0", server.uri);
            assertEquals(40, loaded.get().getWidth());
            assertEquals(20, loaded.get().getHeight());
        }
    }
}
