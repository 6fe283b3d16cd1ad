/*
 * Plays a video gift on a worker thread that starts the render and the reader, then waits on a
 * shared lock and renders the reader's next texture each time it is woken. setVideoPath and
 * setDisplaySurface must be called before startPlay, because the thread reads those fields when it
 * starts. Both stopPlay and the reader's end-of-stream callback set mExit and notify the lock,
 * which ends the loop. The thread then passes -1 to the render, stops the reader and the render,
 * and reports completion to the listener.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoGift.VideoGiftReader;
import com.quavatro.meelivevideo.VideoGift.VideoGiftRender;

public class VideoGiftPlayer {
	/**
	 * Bounds each wait in the play loop, so the thread wakes at least every 10 s. A timeout wake
	 * with mExit false still fetches and renders one texture.
	 */
	final int TIMEOUT_MS = 10000;

	public static final int GiftPlayerEventCode_playSuccess = 0;
	public static final int GiftPlayerEventCode_fileNotExist = 1;
	public static final int GiftPlayerEventCode_formatError = 2;
	public static final int GiftPlayerEventCode_playComplete = 3;

	private EventListener mListener = null;
	private Context mContext;
	private Surface mSurface = null;
	private int mRenderWidth = 0;
	private int mRenderHeight = 0;
	private String mVideoPath = null;
	private VideoGiftReader mReader = null;
	private VideoGiftRender mRender = null;
	private Thread mThread = null;
	/**
	 * Starts true and is cleared only by startPlay. The play loop reads it after every wake.
	 */
	private boolean mExit = true;
	/**
	 * The play thread holds this monitor for its whole loop and releases it only inside wait. Any
	 * notify must therefore first take the monitor.
	 */
	private Object mFrameSyncObject = new Object();

	public interface EventListener {
		void onVideoEvent(int eventCode, int subCode);
	}

	public VideoGiftPlayer(Context context) {
		mContext = context;

		mReader = new VideoGiftReader();
		mRender = new VideoGiftRender();
		mReader.setFrameListener(mFrameListener);
	}

	public void setVideoPath(String videoPath) {
		mVideoPath = videoPath;
	}

	public void setDisplaySurface(Surface surface, int width, int height) {
		mSurface = surface;
		mRenderWidth = width;
		mRenderHeight = height;
	}

	public boolean startPlay() {
		// A second call while the play thread is alive returns true and does not start another
		// thread, unless that thread is stopping; then the call waits for it to end first.
		if (mThread != null && mThread.isAlive()) {
			// Joining from the play thread itself, for example from a listener callback, would
			// never return, so that call returns true instead.
			if (!mExit || Thread.currentThread() == mThread)
				return true;
			try {
				mThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and starts no thread.
				Thread.currentThread().interrupt();
				return false;
			}
		}

		mThread = new Thread(playThread);
		mThread.setName("VideoGiftThread");
		// Cleared before start so the new thread does not leave its loop on the first wake.
		mExit = false;
		mThread.start();
		return true;
	}

	public void stopPlay() {
		// Set before notifying so the woken thread sees it and breaks. If the thread has not yet
		// reached its wait, the notify is lost and the thread exits when its next wait times out.
		mExit = true;
		synchronized(mFrameSyncObject){
			try {
				mFrameSyncObject.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setEventListener(EventListener listener) {
		mListener = listener;
	}

	/**
	 * The reader calls this when a frame is ready. Any result other than 1 wakes the loop to
	 * render exactly one texture.
	 */
	private VideoGiftReader.FrameListener mFrameListener = new VideoGiftReader.FrameListener() {
		@Override
		public void onFrameAvailable(int result) {
			synchronized (mFrameSyncObject) {
				// 1 marks the end of the stream
				if (result == 1) 
					mExit = true;
				
				mFrameSyncObject.notify();
			}
		}
	};

	Runnable playThread = new Runnable() {

		@Override
		public void run() {
			android.util.Log.d("giftdev", "thread start!");
			mRender.start(mSurface, mRenderWidth, mRenderHeight);

			int textureId;

			int err = mReader.start(mVideoPath);
			if (err != 0) {
				if (mListener != null) {
					// A start error of -1 becomes fileNotExist (1); any other nonzero code becomes
					// formatError (2).
					int eventCode = err == -1 ? GiftPlayerEventCode_fileNotExist
							: GiftPlayerEventCode_formatError;
					mListener.onVideoEvent(eventCode, 0);
				}
				mReader.stop();
				mRender.stop();
				return;
			}
			else {
				if (mListener != null) {
					// The subCode carries the reader's duration.
					mListener.onVideoEvent(GiftPlayerEventCode_playSuccess, mReader.getDuration());
				}
			}

			synchronized (mFrameSyncObject) {
				while (true) {
					try {
						mFrameSyncObject.wait(TIMEOUT_MS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mExit)
						break;

					textureId = mReader.getNextTextureId();
					mRender.renderTexture(textureId);
				}
			}
			
			android.util.Log.d("giftdev", "thread end!");
			// This completion path runs whether the loop ended through stopPlay or at end of
			// stream.
			mRender.renderTexture(-1);
			mReader.stop();
			mRender.stop();
			if (mListener != null) {
				mListener.onVideoEvent(GiftPlayerEventCode_playComplete, 0);
			}
		}

	};
}
