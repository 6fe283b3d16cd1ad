/*
 * Stand-in for the SenseTime effects library's texture coordinates (not served by any registry).
 * All are quads as a triangle strip (bottom-left, bottom-right, top-left, top-right), x,y pairs.
 */
package sensetime.util;

public final class TextureRotateUtil {
    /** The whole clip space. */
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** The whole texture. */
    public static final float[] TEXTURE_ENCODE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** A 4:3 (640x480) frame cut to 16:9: the middle three quarters of its height. */
    public static final float[] TEXTURE_ENCODE_640 = {0f, 0.125f, 1f, 0.125f, 0f, 0.875f, 1f, 0.875f};
    /** A 640x480 frame kept whole. */
    public static final float[] TEXTURE_ENCODE_640_NOCUT = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** The whole texture mirrored left to right. */
    public static final float[] TEXTURE_ENCODE_4_video_MIRROR = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    private TextureRotateUtil() {
    }
}
