/*
 * Stand-in for the modified ijkplayer (not served by any registry). Playback goes through
 * android.media.MediaPlayer: data source, surface, prepare (playback starts when prepared),
 * pause, seek, volume, looping and speed are real; its events reach the app's listeners the way
 * the player reports them (see IMediaPlayer.OnInkeMessageListener). As in ijkplayer, a source is
 * taken once until reset() and prepared once until stop() or reset(); a second call throws
 * IllegalStateException, and a paused player goes on with start(). Options are kept; the
 * native extras (audio dumps, cache preloading, filters, debug counters) have no engine here and
 * report nothing.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one android.media.MediaPlayer and forwards its callbacks. Prepared, seek complete, size
 * change, info and completion also go to OnInkeMessageListener as what codes 1, 4, 5, 200 and 2.
 * Each is a Message obtained for a main-looper Handler but handed to onMessage directly and never
 * sent, so it arrives on whichever thread the platform player calls back on. Volume is kept as a
 * level plus a mute flag, and applyVolume puts the result on both channels.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int IJK_LOG_ERROR = 6;

    private static int logLevel = IJK_LOG_ERROR;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }

    /** Receives decoded frames when the app draws them itself. */
    public interface DisplayVideoDataListener {
        void onDisplayVideoData(byte[] data, int width, int height);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInkeMessageListener onInkeMessageListener;
    private OnInfo2Listener onInfo2Listener;
    private OnNativeInvokeListener onNativeInvokeListener;
    private OnMediaCodecSelectListener onMediaCodecSelectListener;
    private String dataSource;
    private boolean prepared;
    private boolean muted;
    private float volume = 1f;

    /**
     * libLoader is ignored and no native library is loaded, whereas ijkplayer's constructor loads
     * its native libraries through it.
     */
    public IjkMediaPlayer(IjkLibLoader libLoader) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                message(1, 0, 0);
                mp.start();
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                message(4, 0, 0);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                message(5, width, height);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                message(200, what, extra);
                OnInfo2Listener l = onInfo2Listener;
                return l != null && l.onInfo(what, extra, 0, null);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                OnErrorListener l = onErrorListener;
                return l != null && l.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                message(2, 0, 0);
                OnCompletionListener l = onCompletionListener;
                if (l != null) {
                    l.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void message(int what, int arg1, int arg2) {
        OnInkeMessageListener l = onInkeMessageListener;
        if (l != null) {
            l.onMessage(Message.obtain(main, what, arg1, arg2), null);
        }
    }

    /**
     * The level is only stored in a field that nothing reads, whereas ijkplayer hands it to its
     * native logger.
     */
    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        // Options are only stored under "category:name" keys and never read back, so they change
        // nothing, unlike ijkplayer, which passes them to its native player.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInkeMessageListener(OnInkeMessageListener l) {
        onInkeMessageListener = l;
    }

    public void setOnInfo2Listener(OnInfo2Listener l) {
        onInfo2Listener = l;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener l) {
        onNativeInvokeListener = l;
    }

    public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener l) {
        onMediaCodecSelectListener = l;
    }

    public void setDataSource(String path) throws IOException {
        if (dataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        player.setDataSource(path);
        dataSource = path;
    }

    public void setDisplay(Surface surface) {
        player.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /** Frames are drawn by the platform player, so none are handed to the listener. */
    public void setDisplayInterface(DisplayVideoDataListener listener, boolean enable) {
    }

    public void prepareAsync() {
        if (prepared) {
            throw new IllegalStateException("already prepared");
        }
        prepared = true;
        player.prepareAsync();
    }

    /** Resumes after pause(); a prepared source starts by itself. */
    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
        prepared = false;
    }

    public void reset() {
        player.reset();
        dataSource = null;
        prepared = false;
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setAudioMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    public void setVolume_(float v) {
        volume = v;
        applyVolume();
    }

    public void setAllVolume_(float v) {
        setVolume_(v);
    }

    private void applyVolume() {
        float v = muted ? 0f : volume;
        player.setVolume(v, v);
    }

    public void setAudioSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** 1: hardware (MediaCodec) decoding, which the platform player uses. */
    public int getVideoDecoder() {
        return 1;
    }

    /** The host of the data source; the platform player does not report the node's address. */
    public String getNodeIp() {
        return dataSource == null ? "" : android.net.Uri.parse(dataSource).getHost();
    }

    public long getDebugInfoLong(int infoCode) {
        return 0;
    }

    public String getDebugMetaData() {
        return "";
    }

    public String getDebugCacheInfo() {
        return "";
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getExtraTS() {
        return 0;
    }

    public int getVoicePower() {
        return 0;
    }

    public void setAudioSID(int sid) {
    }

    public void setPlaybackChaseRate(boolean enable, float slowRate, float fastRate, int minDelay, int maxDelay) {
    }

    public void playCache(String vid, String path) {
    }

    public void playCacheBackground(String vid, String path) {
    }

    /** Whether a finished download of url is on disk (url may be a local path). */
    public boolean checkPreDownloadedFile(String url) {
        return url != null && new File(url).isFile();
    }

    public void transform(String path) {
    }

    public void startPlayTime(long startTime) {
    }

    public void enableFilter(boolean enable) {
    }

    public void setFilterType(String type, int fps) {
    }

    public void enableVideoFadeOut(boolean enable) {
    }

    public int setAudioDumpPath(String path) {
        return -1;
    }

    public int setAudioDumpStart() {
        return -1;
    }

    public int setAudioDumpStop() {
        return -1;
    }

    public void setAudioFade(int value) {
    }

    public void setAudioGain(int value) {
    }

    public void setPlayerCachePreload(String url, long cacheId) {
    }

    public void stopPlayerCachePreload() {
    }
}
