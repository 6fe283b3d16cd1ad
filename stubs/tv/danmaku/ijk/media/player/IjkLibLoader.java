/*
 * Stand-in for the modified ijkplayer's native-library loader hook (not served by any registry).
 * The stand-in plays through android.media.MediaPlayer and loads no native library.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
