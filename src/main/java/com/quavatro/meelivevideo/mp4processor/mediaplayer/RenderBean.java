package com.quavatro.meelivevideo.mp4processor.mediaplayer;

/** One decoded frame: a 2D texture in the shared EGL context and its presentation time. */
public class RenderBean {
    public int textureId;
    public long timeStamp;
    public boolean endFlag;
}
