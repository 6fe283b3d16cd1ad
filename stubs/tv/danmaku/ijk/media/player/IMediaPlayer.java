/*
 * Stand-in for the modified ijkplayer's player interface (not served by any registry): listener
 * types and info codes.
 */
package tv.danmaku.ijk.media.player;

import android.os.Message;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Player events as messages: what 1 prepared, 2 seek done, 5 video size (arg1 x arg2),
     * 200 info (arg1 an info code, arg2 its value).
     */
    interface OnInkeMessageListener {
        void onMessage(Message msg, Object value);
    }

    interface OnInfo2Listener {
        boolean onInfo(int what, int arg1, int arg2, Object data);
    }
}
