/*
 * Lazily creates a live-stream video player, plays a pulled stream URL through it, and tears it
 * down on stop. stop nulls the player, so the next play builds a fresh instance with the same
 * settings and listener. Player events are logged by number, and only buffering is forwarded to
 * the BufferingListener.
 */
package com.seldato.chatlive.chat.call.manager;

import android.view.Surface;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

public class PullPlayer {

    public interface BufferingListener {
        void onPullBuffering();
    }

    private VideoPlayer player;
    private BufferingListener bufferingListener;

    public PullPlayer(BufferingListener listener) {
        this.bufferingListener = listener;
    }

    private void initPlayer() {
        // Guards against building a second player while one exists. The player only becomes null
        // again after stop.
        if (player != null) return;
        player = new VideoPlayer(AppContext.getContext());
        // No surface is attached, so the player is given no display.
        player.setDisplay((Surface) null);
        player.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LIVE);
        player.setEventListener(new VideoEvent.EventListener() {
            @Override
            public void onVideoEvent(int event) {
                // The event numbers are matched as the player reports them. Their meanings here
                // come only from the log labels beside each case.
                switch (event) {
                    case 3:
                        IkLogger.info("paidvoice", "pull NETWORK_ERROR");
                        break;
                    case 110:
                        IkLogger.info("paidvoice", "pull STREAM_NO_DATA");
                        break;
                    case 5:
                        IkLogger.info("paidvoice", "pull STREAM_BUFFERING");
                        if (bufferingListener != null) {
                            bufferingListener.onPullBuffering();
                        }
                        break;
                    // Event 6 logs its own label and then, with no break, also logs the 604 label.
                    case 6:
                        IkLogger.info("paidvoice", "pull STREAM_CONTINUE");
                        // falls through to the audio link log
                    case 604:
                        IkLogger.info("paidvoice", "pull PLAYER_AUDIO_LINK_OPEN");
                        break;
                    case 4:
                        IkLogger.info("paidvoice", "pull STREAM_PAUSED");
                        break;
                    default:
                        IkLogger.info("paidvoice", "pull ：" + event);
                        break;
                }
            }
        });
    }

    public void play(String streamUrl, long timestamp) {
        initPlayer();
        IkLogger.info("paidvoice", "pull play:" + streamUrl);
        // The caller's timestamp is passed through together with the current System.nanoTime()
        // reading taken at call time.
        player.setStreamUrl(streamUrl, false, timestamp, System.nanoTime(), false);
        player.start();
    }

    public void stop() {
        if (player != null) {
            // stop is only issued while the player is playing, but release and nulling always
            // happen once a player exists.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

}
