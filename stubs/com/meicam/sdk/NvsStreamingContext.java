/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): the process-wide engine.
 * There is no decoder, renderer or encoder: playback is a clock that moves the timeline position
 * (reported every 40 ms, then EOF at the end), a grabbed image is the source frame of the first
 * video track without effects, and compiling fails. Callbacks come on the main thread.
 */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NvsStreamingContext {
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYBACK = 3;
    private static final int STATE_SEEKING = 4;
    private static final long TICK_MS = 40;
    private static NvsStreamingContext instance;

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private final List<NvsTimeline> timelines = new ArrayList<>();
    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback engineCallback;
    private Hashtable<String, Object> compileConfigurations;
    private boolean saveDebugMessages;

    private NvsTimeline playing;
    private long playStart;
    private long playEnd;
    private long playStartedAt;
    private final Hashtable<NvsTimeline, Long> positions = new Hashtable<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            NvsTimeline timeline = playing;
            if (timeline == null) {
                return;
            }
            long position = getTimelineCurrentPosition(timeline);
            if (position >= playEnd) {
                positions.put(timeline, playEnd);
                playing = null;
                setState(STATE_STOPPED);
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackEOF(timeline);
                }
                return;
            }
            if (playbackCallback2 != null) {
                playbackCallback2.onPlaybackTimelinePosition(timeline, position);
            }
            main.postDelayed(this, TICK_MS);
        }
    };

    private NvsStreamingContext(Context context) {
        assetPackageManager = new NvsAssetPackageManager(context);
    }

    /** Makes the engine once; later calls return the same one. licPath is not read. */
    public static synchronized NvsStreamingContext init(Context context, String licPath, int flags) {
        if (instance == null && context != null) {
            instance = new NvsStreamingContext(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public static synchronized void close() {
        if (instance != null) {
            instance.stop();
            instance.timelines.clear();
            instance = null;
        }
    }

    /**
     * The flag is only stored and nothing is written here, whereas the SDK saves its debug
     * messages to a file.
     */
    public void setSaveDebugMessagesToFile(boolean save) {
        saveDebugMessages = save;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        compileCallback2 = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        engineCallback = callback;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    /** The stand-in has no built-in effects. */
    public List<String> getAllBuiltinCaptureVideoFxNames() {
        return new ArrayList<>();
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        if (videoRes == null || fps == null || audioRes == null || videoRes.imageWidth <= 0 || videoRes.imageHeight <= 0) {
            return null;
        }
        NvsTimeline timeline = new NvsTimeline();
        timelines.add(timeline);
        return timeline;
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == playing) {
            stop();
        }
        positions.remove(timeline);
        return timelines.remove(timeline);
    }

    /**
     * Only checks that the timeline belongs to this context; the SDK draws the timeline into the
     * window, but here nothing is bound or shown.
     */
    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        return timeline != null && liveWindow != null && timelines.contains(timeline);
    }

    public void clearCachedResources(boolean asyncFlag) {
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        return NvsAVFileInfo.read(path);
    }

    public NvsVideoFrameRetriever createVideoFrameRetriever(String path) {
        return path == null ? null : new NvsVideoFrameRetriever(path);
    }

    /** Plays start..end (microseconds); false for an empty range or an unknown timeline. */
    public boolean playbackTimeline(NvsTimeline timeline, long start, long end, int videoSizeMode, boolean preload, int flags) {
        // videoSizeMode, preload and flags are not read, and onFirstVideoFramePresented is never
        // called here, though the SDK calls it once playback shows its first frame.
        if (timeline == null || !timelines.contains(timeline)) {
            return false;
        }
        long duration = timeline.getDuration();
        if (end < 0 || end > duration) {
            end = duration;
        }
        if (start < 0 || start >= end) {
            return false;
        }
        stop();
        playing = timeline;
        playStart = start;
        playEnd = end;
        playStartedAt = SystemClock.uptimeMillis();
        setState(STATE_PLAYBACK);
        main.post(tick);
        return true;
    }

    /**
     * The SDK renders the frame at position into the connected live window; here only the stored
     * position changes, with SEEKING then STOPPED reported at once.
     */
    public boolean seekTimeline(NvsTimeline timeline, long position, int videoSizeMode, int flags) {
        if (timeline == null || !timelines.contains(timeline) || position < 0 || position > timeline.getDuration()) {
            return false;
        }
        stop();
        setState(STATE_SEEKING);
        positions.put(timeline, position);
        setState(STATE_STOPPED);
        return true;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline != null && timeline == playing) {
            return Math.min(playEnd, playStart + (SystemClock.uptimeMillis() - playStartedAt) * 1000);
        }
        Long position = timeline == null ? null : positions.get(timeline);
        return position == null ? 0 : position;
    }

    public void stop() {
        NvsTimeline timeline = playing;
        if (timeline == null) {
            return;
        }
        positions.put(timeline, getTimelineCurrentPosition(timeline));
        playing = null;
        main.removeCallbacks(tick);
        setState(STATE_STOPPED);
        if (playbackCallback != null) {
            playbackCallback.onPlaybackStopped(timeline);
        }
    }

    /** null clears the settings. */
    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    /** There is no encoder: a request for a known timeline is answered with a failure. */
    public boolean compileTimeline(final NvsTimeline timeline, long start, long end, String outputPath,
                                   int resolutionGrade, int bitrateGrade, int flags) {
        if (timeline == null || !timelines.contains(timeline) || outputPath == null || start < 0 || end <= start) {
            return false;
        }
        // Only the failure is posted: onCompileProgress is never called and nothing is written to
        // outputPath, whereas the SDK reports progress while it encodes the timeline into that
        // file.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (compileCallback != null) {
                    compileCallback.onCompileFailed(timeline);
                }
                if (compileCallback2 != null) {
                    compileCallback2.onCompileCompleted(timeline, false);
                }
            }
        });
        return true;
    }

    /** The source frame at position of the first video track, without effects; proxyScale is not used. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long position, NvsRational proxyScale) {
        if (timeline == null || timeline.videoTracks.isEmpty()) {
            return null;
        }
        NvsVideoClip clip = timeline.videoTracks.get(0).getClipByTimelinePosition(position);
        return clip == null ? null : new NvsVideoFrameRetriever(clip.getFilePath()).getFrameAtTime(clip.fileTimeAt(position), 0);
    }

    private void setState(int state) {
        if (engineCallback != null) {
            engineCallback.onStreamingEngineStateChanged(state);
        }
    }
}
