/*
 * Plays a video file with MediaPlayer into a Surface whose frames land, through a SurfaceTexture,
 * in a GL external OES texture, and tells one FrameListener when a frame is ready or playback
 * ends. start builds texture, SurfaceTexture and Surface on first use, then prepares and starts
 * the player synchronously. The callback only signals; the owner then calls getNextTextureId with
 * the texture's GL context current to latch the frame and get the id to draw. stop tears the chain
 * down so the next start rebuilds it. Every method but setFrameListener first offers its arguments
 * to PatchProxy.proxy and returns that result instead when isSupported is set.
 */
package com.quavatro.meelivevideo.VideoGift;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import mediainfo.MediaFileHelper;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class VideoGiftReader implements SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnCompletionListener {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Type codes for FrameListener.onFrameAvailable: 0 for a new video frame, 1 for finished
     * playback, so one callback carries both events.
     */
    public static final int READER_FRAME_AVAILABLE = 0;
    public static final int READER_COMPLETION       = 1;

    public interface  FrameListener {
        void onFrameAvailable(int _nType);
    }

    /**
     * Fired by the SurfaceTexture registered in createPlayerSurface, possibly off the GL thread;
     * it only forwards READER_FRAME_AVAILABLE and leaves updateTexImage to getNextTextureId.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 469, new Class[]{SurfaceTexture.class}, Void.class).isSupported) {
            return;
        }
        if (mListener != null)
        {
            mListener.onFrameAvailable(READER_FRAME_AVAILABLE);
        }
    }

    // MediaPlayer.OnCompletionListener
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 470, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
            return;
        }
        // Completion reuses the frame callback, so listeners must branch on the type argument.
        if (mListener != null) {
            mListener.onFrameAvailable(READER_COMPLETION);//显示player完成消息
        }
    }

    /**
     * Returns 0 once playback has started, -1 when the path is empty or nothing exists there, and
     * -2 when any player step throws. The path must not be null, since isEmpty runs before any
     * check.
     */
    public int start(String _szFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{_szFilePath}, this, changeQuickRedirect, false, 471, new Class[]{String.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (!_szFilePath.isEmpty() && fileIsExists(_szFilePath)) {
            // Must be set before createPlayerSurface, which reads mVideoPath to query the video's
            // width and height.
            this.mVideoPath = _szFilePath;
            if (this.mPlayerSurface == null) {
                createPlayerSurface();
            }
            if (this.mMediaPlayer == null) {
                this.mMediaPlayer = new MediaPlayer();
            }
            try {
                // MediaPlayer accepts setDataSource only in its idle state, so a second start
                // without stop in between lands in the catch and returns -2.
                mMediaPlayer.setSurface(mPlayerSurface);
                mMediaPlayer.setDataSource(_szFilePath);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        } else {
            return -1;
        }

    }

    /**
     * Latches the newest decoded frame into the external texture and returns its id, or -1 when no
     * SurfaceTexture exists (before start or after stop), a value VideoGiftRender.renderTexture
     * checks for. A failed updateTexImage is only logged; the id is still returned.
     */
    public int getNextTextureId(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 472, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (this.mPlayerSurfaceTexture != null) {
            try {
                this.mPlayerSurfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
                Log.e("playdev", "getNextTextureId updateTexImage : " + e.toString());
            }
            return this.mPlayerTextureId;
        } else {
            return -1;
        }
    }

    /**
     * Milliseconds reported by the player, or 0 once stop has released it.
     */
    public  int getDuration(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (this.mMediaPlayer != null) {
            return this.mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * The surface chain goes first, then the player is stopped, reset and released; nulling the
     * field makes the next start build a new MediaPlayer.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 474, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.mPlayerSurface != null) {
            destoryPlayerSurface();
        }
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }


    public void setFrameListener(FrameListener _listener) {
        mListener = _listener;
    }



    /**
     * Each object is built only if missing, in this order because each wraps the one before.
     * createTexture's GL calls need a GL context current on the thread calling start. Registering
     * this as frame listener is what makes onFrameAvailable fire.
     */
    private  void createPlayerSurface(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.class).isSupported) {
            return;
        }
        // -1 means no texture yet; a RuntimeException from createTexture is only logged and leaves
        // the field at -1.
        if (this.mPlayerTextureId == -1) {
            try {
                this.mPlayerTextureId = createTexture((int) MediaFileHelper.getVideoWidth(this.mVideoPath), (int) MediaFileHelper.getVideoHeight(this.mVideoPath));
            } catch (RuntimeException e) {
                Log.e("playdev", "createPlayerSurface e:" + e.toString());
            }
        }
        if (this.mPlayerSurfaceTexture == null) {
            this.mPlayerSurfaceTexture = new SurfaceTexture(this.mPlayerTextureId);
        }
        if (this.mPlayerSurface == null) {
            this.mPlayerSurface = new Surface(this.mPlayerSurfaceTexture);
        }
        this.mPlayerSurfaceTexture.setOnFrameAvailableListener(this);
    }

    /**
     * Each resource returns to its empty sentinel so createPlayerSurface rebuilds all three;
     * glDeleteTextures needs the owning GL context current.
     */
    private void destoryPlayerSurface(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 476, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.mPlayerTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.mPlayerTextureId}, 0);
            this.mPlayerTextureId = -1;
        }
        if (this.mPlayerSurfaceTexture != null) {
            this.mPlayerSurfaceTexture.release();
            this.mPlayerSurfaceTexture = null;
        }
        if (this.mPlayerSurface != null) {
            this.mPlayerSurface.release();
            this.mPlayerSurface = null;
        }
    }

    // Creates an external OES texture for the player's SurfaceTexture
    private int createTexture(int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 477, new Class[]{Integer.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError();
        int textureId = textures[0];
        // Name 0 is GL's default texture, so any id of zero or below is rejected by throwing,
        // which createPlayerSurface catches.
        if (textureId <= 0) {
            throw new RuntimeException("invalid GL texture id generated");
        }
        // A SurfaceTexture streams only into a GL_TEXTURE_EXTERNAL_OES target, so binding and
        // parameters all use that target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        checkGlError();
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError();
        return textureId;
    }

    /**
     * Reads and logs one pending error flag in hex; any others stay queued for the next
     * glGetError.
     */
    private void checkGlError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 478, new Class[0], Void.class).isSupported) {
            return;
        }
        int error = GLES20.glGetError();
        if (error != 0) {
            SDKToolkit.INKELOGE("giftdev", "GL error = 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Any exception from the File check, such as a SecurityException, counts as the file not
     * existing.
     */
    private boolean fileIsExists(String strFile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strFile}, this, changeQuickRedirect, false, 479, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            if (!new File(strFile).exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String mVideoPath = null;

    private FrameListener mListener = null;

    /**
     * Created eagerly so the first start reuses it; after stop it stays null until start makes a
     * new one.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private Surface mPlayerSurface = null;
    private SurfaceTexture mPlayerSurfaceTexture = null;
    private int mPlayerTextureId = -1;

}
