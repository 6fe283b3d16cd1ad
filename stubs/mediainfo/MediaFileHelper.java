/*
 * Stand-in for the media-info helper of the gift-video library (a native vendor library, not served
 * by any registry); it reads the same values as media.MediaFileHelper.
 */
package mediainfo;

public final class MediaFileHelper {
    private MediaFileHelper() {
    }

    public static long getVideoWidth(String path) {
        return media.MediaFileHelper.getVideoWidth(path);
    }

    public static long getVideoHeight(String path) {
        return media.MediaFileHelper.getVideoHeight(path);
    }
}
