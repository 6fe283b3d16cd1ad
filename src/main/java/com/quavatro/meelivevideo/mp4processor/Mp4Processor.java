/*
 * Plays one video file through a single MediaPlayer so that registered observers receive its
 * frames as RenderBean objects, and classifies the video's layout from its size. setInputPath
 * reads the width and height, picks a CoorPrevate mode, then loads or reuses a MediaSource, sets
 * it on the player and prepares it asynchronously. onPrepared plays briefly with the sound off and
 * then pauses, so playback goes on only after Resume. When playback ends, the listener set through
 * SetCloseListener is told, and close stops and releases the player.
 */
package com.quavatro.meelivevideo.mp4processor;

import android.content.Context;
import android.net.Uri;
import android.opengl.EGLContext;
import android.util.Log;

import media.MediaFileHelper;

import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.MediaPlayer;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.MediaSource;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

/**
 * @brief： 处理素材，player需要释放
 */

public class Mp4Processor implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Static hook given to each PatchProxy.proxy call in this class; when the returned result is
     * supported, the method returns at once, with the patched result if it returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Layout mode chosen by setInputPath; ErrRes is the starting value and stays until some rule
     * there matches.
     */
    public enum CoorPrevate {
        FirstVertical,
        FirstHorizental,
        TwiceVertical,
        TwiceHorizental,
        ErrRes;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private MediaPlayer mPlayer;

    /**
     * Both stay 0 until setInputPath reads them from the file.
     */
    private int mSourceHeight;  //素材的高宽
    private int mSourceWidth;

    CoorPrevate coorPrevateMode = CoorPrevate.ErrRes; //素材的坐标类型

    private Context mContext;

    private boolean mPause;

    MediaSource mMediaSource;

    /**
     * Reference 9:16 ratio: setInputPath accepts a height/width ratio within 1/9 of 16/9 as
     * vertical and within 1/16 of 9/16 as horizontal.
     */
    private float standScaleWidth = 9f;
    private float standScaleHeight = 16f;

    public void onPrepared(MediaPlayer paramMediaPlayer) {
        if (PatchProxy.proxy(new Object[]{paramMediaPlayer}, this, changeQuickRedirect, false, 1099, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
            return;
        }
        //静音启动，短暂播放后恢复音量并暂停
        paramMediaPlayer.start();
        paramMediaPlayer.setVolume(0.0f);
        try {
            // This sleep blocks the thread that delivered onPrepared for 400 ms; if it is
            // interrupted, the volume stays at 0 and the player is not paused.
            Thread.sleep(400);
            paramMediaPlayer.setVolume(1.0f);
            paramMediaPlayer.pause();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void onCompletion(MediaPlayer paramMediaPlayer) {
        if (PatchProxy.proxy(new Object[]{paramMediaPlayer}, this, changeQuickRedirect, false, 1100, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
            return;
        }
        // The listener may still be null when SetCloseListener was never called; only the end of
        // playback reaches here, and close() does not call it.
        if (mp4Listener != null) {
            mp4Listener.onMp4Close();
        }
    }

    /**
     * The player is created once per instance and is released only in close(). The prepared,
     * completion and error callbacks are registered here.
     */
    public Mp4Processor(Context context) {
        mContext = context;
        mPlayer = new MediaPlayer();
        mPlayer.setScreenOnWhilePlaying(true);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
    }

    public void addObserver(IObserver<RenderBean> mp4decoder) {
        if (PatchProxy.proxy(new Object[]{mp4decoder}, this, changeQuickRedirect, false, 1101, new Class[]{IObserver.class}, Void.class).isSupported) {
            return;
        }
        mPlayer.addVideoObserver(mp4decoder);
    }

    public void SetShareEGLContext(EGLContext shareEGLContext) {
        if (PatchProxy.proxy(new Object[]{shareEGLContext}, this, changeQuickRedirect, false, 1102, new Class[]{EGLContext.class}, Void.class).isSupported) {
            return;
        }
        mPlayer.setSharedEGLContext(shareEGLContext);
    }

    public void SetCloseListener(OnCloseMp4Listener listener) {
        mp4Listener = listener;
    }

    public void SeekTo(int msec) {
        if (PatchProxy.proxy(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 1103, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        mPlayer.seekTo(msec);
    }

    public boolean isStop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Negates isPlaying, so it is also true while paused and before prepare has finished.
        return !mPlayer.isPlaying();
    }

    public boolean isPause() {
        // Tracks only Pause and Resume calls; the pause done in onPrepared does not change it.
        return mPause;
    }

    public void SetSpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 1105, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setPlaybackSpeed(speed);
        }
    }

    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return mPlayer.getCurrentPosition();
    }

    public void Pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.class).isSupported) {
            return;
        }
        mPause = true;
        this.mPlayer.pause();
    }

    public void Resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], Void.class).isSupported) {
            return;
        }
        mPause = false;
        mPlayer.start();
    }

    public int GetVideoHeight() {
        return this.mSourceHeight;
    }

    public int GetVideoWidth() {
        return this.mSourceWidth;
    }

    public void setVolume(float vlume) {
        if (PatchProxy.proxy(new Object[]{new Float(vlume)}, this, changeQuickRedirect, false, 1109, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setVolume(vlume);
        }
    }

    public CoorPrevate GetCoorprivateMode() {
        return this.coorPrevateMode;
    }

    OnCloseMp4Listener mp4Listener;

    public void setInputPath(final String srcPath) {
        if (PatchProxy.proxy(new Object[]{srcPath}, this, changeQuickRedirect, false, 1110, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // The size is read straight from the path by MediaFileHelper, apart from the MediaSource
        // loading below.
        this.mSourceWidth = (int) MediaFileHelper.getVideoWidth(srcPath);
        this.mSourceHeight = (int) MediaFileHelper.getVideoHeight(srcPath);

        //通过宽高比判定素材的坐标类型
        float c_rate = mSourceHeight / (float) mSourceWidth;
        // Example: 720x1280 gives 1280/720 ≈ 1.78, inside (15/9, 17/9) ≈ (1.67, 1.89), so
        // FirstVertical; 1280x720 gives 0.5625, inside (8/16, 10/16), so FirstHorizental; a zero
        // width gives an infinite or NaN ratio that fits no range.
        if ((standScaleHeight - 1) / standScaleWidth < c_rate && (standScaleHeight + 1) / standScaleWidth > c_rate) {
            this.coorPrevateMode = CoorPrevate.FirstVertical;
        } else if ((standScaleWidth - 1) / standScaleHeight < c_rate && (standScaleWidth + 1) / standScaleHeight > c_rate) {
            this.coorPrevateMode = CoorPrevate.FirstHorizental;
        } else if (mSourceWidth == 544 && mSourceHeight == 480) {
            this.coorPrevateMode = CoorPrevate.TwiceVertical;
		}else if (mSourceWidth == 480 && mSourceHeight == 544) {
            this.coorPrevateMode = CoorPrevate.TwiceHorizental;
        }

        // On load, the handler caches the source, hands it to the player and starts an async
        // prepare; a load error is only logged, so no prepare runs and onPrepared never fires.
        Utils.MediaSourceAsyncCallbackHandler callbackHandler = new Utils.MediaSourceAsyncCallbackHandler() {

            public void onException(java.lang.Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 1096, new Class[]{Exception.class}, Void.class).isSupported) {
                    return;
                }
                Log.e("Mp4process", "error loading video", exception);
            }

            ;

            public void onMediaSourceLoaded(MediaSource mediaSource) {
                if (PatchProxy.proxy(new Object[]{mediaSource}, this, changeQuickRedirect, false, 1095, new Class[]{MediaSource.class}, Void.class).isSupported) {
                    return;
                }

                mMediaSource = mediaSource;
                try {
                    // A failed setDataSource is only printed, and prepareAsync below still runs.
                    mPlayer.setDataSource(mediaSource, -2, -2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns at once; the player calls onPrepared later, which plays muted briefly
                // and pauses.
                mPlayer.prepareAsync();
            }
        };

        // The loaded source is cached and reused while srcPath stays the same.
        if (mMediaSource == null || !Uri.parse(srcPath).equals(mMediaSource.getUri())) {
            // Loads in the background; the result comes back through callbackHandler.
            Utils.uriToMediaSourceAsync(mContext, Uri.parse(srcPath), callbackHandler);
        } else {
            // Reuse calls the handler straight away on the caller's thread, so the data source is
            // set again and a new prepare starts.
            callbackHandler.onMediaSourceLoaded(mMediaSource);
        }
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1111, new Class[0], Void.class).isSupported) {
            return;
        }
        // Stops playback before releasing the player's resources; the player is not created again,
        // so this instance cannot play after close.
        mPlayer.stop();

        mPlayer.release();
    }

    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        return false;
    }

    /**
     * Called from onCompletion when the video finishes playing.
     */
    public interface OnCloseMp4Listener {
        public void onMp4Close();
    }
}
