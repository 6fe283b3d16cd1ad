/*
 * Stand-in for the Zego live-room SDK (not served by any registry): an external filter between capture and encoder.
 */
package com.zego.zegoavkit2.videofilter;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public abstract class ZegoVideoFilter {

    /** The SDK side a filter hands processed frames to. */
    public interface Client {
        void onProcessCallback(int textureId, int width, int height, long timestamp100n);

        void destroy();
    }

    public abstract void allocateAndStart(Client client);

    public abstract void stopAndDeAllocate();

    public abstract int supportBufferType();

    public abstract int dequeueInputBuffer(int size, int width, int height);

    public abstract ByteBuffer getInputBuffer(int index);

    public abstract void queueInputBuffer(int index, int width, int height, int stride, long timestamp100n);

    public abstract SurfaceTexture getSurfaceTexture();

    public abstract void onProcessCallback(int textureId, int width, int height, long timestamp100n);
}
