/*
 * Captures microphone PCM on a background thread and hands each buffer to native code, with
 * optional echo cancellation on the capture session. startRecord queues a RecordTask on a
 * single-thread executor. The task creates the AudioRecord and reads in a loop under the shared
 * lock until stopRecord clears mStarted, then stops and releases the recorder. The AudioRecord,
 * the lock and the running flag are static, so every instance shares one recorder, while mStarted
 * and mLockInvalid belong to each instance. enableAEC can attach effects only after the task has
 * created the recorder.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecorder {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Single worker thread: queued RecordTask runs execute one after another, never in parallel.
	 */
	private static ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
	/**
	 * Set true when a task begins and false again inside its first locked block, before the
	 * recorder is created or started; recorderIsWorking returns it.
	 */
	private static boolean recordThreadRuning = false;
	private static boolean sendThreadRuning = false;
	private static AudioRecord mAudioRecord;
	/**
	 * Guards mAudioRecord and mStarted between the record loop and stopRecord; every read in the
	 * loop happens while holding it.
	 */
	private static Object lock = new Object();

	private final String TAG = AudioRecorder.class.getSimpleName();

	/** DEFAULT AudioRecord param */
	private int mSampleRate = 44100;
	private int mChannels = 2;
	private int mBufferSize;
	private int mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
	public final static int AUDIO_CHANNEL_COUNT = 2;
	public final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	private long mBufferTime;
	private long mNativeContext;
	private boolean mStarted = false;
	/**
	 * Set by stopRecord while it waits for the lock; the record loop skips its locked read while
	 * this is true.
	 */
	private boolean mLockInvalid = false;
	/**
	 * Last headset state seen by the loop; it starts at 0, so a plugged headset (1) causes a mask
	 * update on the first read.
	 */
	private int curHeadSetState = 0;

	private ArrayBlockingQueue<byte[]> recordReadyQueue = new ArrayBlockingQueue<byte[]>(37);

	private AcousticEchoCanceler canceler;
	private AutomaticGainControl agc;
	private NoiseSuppressor ns;

	public static boolean recorderIsWorking() {
		return recordThreadRuning;
	}

	/**
	 * Reports 0 when the shared recorder exists and -1 otherwise; it does not return the audio
	 * session id.
	 */
	public int getSID() {
		if (mAudioRecord != null) {
			return 0;
		}
		return -1;
	}

	/**
	 * When the PatchProxy result reports isSupported, that result is returned instead of running
	 * the body; the same hook opens most methods in this file.
	 */
	public boolean isSupportAEC() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0],
				Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return AcousticEchoCanceler.isAvailable();
	}

	/**
	 * Returns false without change once effects exist. Otherwise it creates echo canceler, gain
	 * control and noise suppressor on the session. Only the canceler is enabled here, and the
	 * result is whether it reports enabled, or false when create returns null.
	 */
	public boolean initAEC(int sid) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(sid)}, this, changeQuickRedirect, false, 25,
				new Class[]{Integer.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (canceler != null) {
			return false;
		}
		canceler = AcousticEchoCanceler.create(sid);
		agc = AutomaticGainControl.create(sid);
		ns = NoiseSuppressor.create(sid);
		SDKToolkit.INKELOGE("ljc", "agc:" + agc + " ns:" + ns);
		if (canceler != null) {
			canceler.setEnabled(true);
			return canceler.getEnabled();
		}
		return false;
	}

	/**
	 * Returns true only when the canceler ends up in the requested state. Below Jelly Bean it
	 * returns false. With no canceler yet, it tries to create one from the running recorder's
	 * session and returns false when there is no recorder or no support.
	 */
	public boolean enableAEC(boolean enabled) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Boolean(enabled)}, this, changeQuickRedirect, false,
				26, new Class[]{Boolean.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return false;
		}

		// Reads the static field once, so the null check and getAudioSessionId use the same object
		// even if the task replaces it meanwhile.
		AudioRecord record = mAudioRecord;
		if (canceler == null && isSupportAEC() && record != null) {
			initAEC(record.getAudioSessionId());
		}

		if (canceler == null) {
			return false;
		}
		canceler.setEnabled(enabled);
		boolean ret = canceler.getEnabled();
		SDKToolkit.INKELOGE("ljc", "android a recorder aec enabled:" + ret);
		if (enabled != ret) {
			return false;
		}

		return true;
	}

	/**
	 * Updates rate and channel layout only; mBufferSize is not recomputed here, and RecordTask
	 * recomputes it only when it is negative.
	 */
	public void setParam(int sampleRate, int channels) {
		mSampleRate = sampleRate;
		mChannels = channels;
		if (mChannels == 1) {
			mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
		} else {
			mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}
	}

	public AudioRecorder(int sampleRate, int channels) {
		android.util.Log.d(TAG, "new AudioRecorder channels: " + channels + ", sampleRate: " + sampleRate);
		mSampleRate = sampleRate;
		/* TODO: Audio HACK! force mono */
		mChannels = 1;
		// mChannels was just forced to 1, so this always picks mono; the channels argument is only
		// logged.
		if (mChannels == 1) {
			mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
		} else {
			mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}
		// getMinBufferSize returns a negative error code for unsupported settings; RecordTask
		// checks for that before creating the recorder.
		mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, AUDIO_FORMAT);
		// Milliseconds held by one buffer, in integer math with 2 bytes per 16-bit sample: 3528
		// bytes at 44100 Hz mono gives 3528*1000/88200 = 40 ms.
		mBufferTime = mBufferSize * 1000 / (mSampleRate * 2 * mChannels);
		SDKToolkit.INKELOGE("ljc", "mBufferSize:" + mBufferSize + " mBufferTime:" + mBufferTime);
	}

	public void startRecord() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.class).isSupported) {
			return;
		}
		// mStarted keeps a second call from queuing another task while one is active, and is also
		// the loop's stop signal.
		if (!mStarted) {
			mStarted = true;
			SDKToolkit.INKELOGE("ljc", " ldq-startRecord:recordThreadRuning:" + recordThreadRuning);
			mThreadPool.execute(new RecordTask());
		}
	}

	/**
	 * Only clears mStarted; it returns without waiting for the task to stop or release the
	 * recorder.
	 */
	public void stopRecord() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.class).isSupported) {
			return;
		}
		// makes the record loop step back so the lock can be taken here
		mLockInvalid = true;
		// Holding the lock means no read is in progress, so clearing mStarted takes effect at the
		// loop's next check.
		synchronized (lock) {
			if (mStarted) {
				mStarted = false;
				SDKToolkit.INKELOGE("ljc", " ldq-stopRecord:recordThreadRuning:" + recordThreadRuning);
				SDKToolkit.INKELOGE("ljc", "audio stopRecord OK");
			}
			mLockInvalid = false;
		}
	}

	/**
	 * Only logs; the shared recorder is released by the record task when its loop ends.
	 */
	public static void finalRelease() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29, new Class[0], Void.class).isSupported) {
			return;
		}
		SDKToolkit.INKELOGE("ljc", "mAudioRecord released");
	}

	/**
	 * Receives each captured buffer with its length.
	 */
	private native void onAudioData(byte[] data, int size);

	private class RecordTask implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Taken from mBufferSize when the task object is built, and set again in run if the size
		 * has to be queried again.
		 */
		private int MAX_BYTES_PER_FRAME = mBufferSize;
		private long mTimeStamp;

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.class).isSupported) {
				return;
			}
			recordThreadRuning = true;
			SDKToolkit.INKELOGE("ljc", "audio record tast in");

			// Sets the audio mode to normal before capture; failing to get the service or set the
			// mode is logged and capture goes on.
			try {
				AudioManager am = (AudioManager) SDKToolkit.getApplicationContext()
						.getSystemService(Context.AUDIO_SERVICE);
				SDKToolkit.INKELOGE("ljc", "ldq-cur audio mode:" + am.getMode());
				am.setMode(AudioManager.MODE_NORMAL);
			} catch (Exception e) {
				SDKToolkit.INKELOGE("ljc", "AudioRecorder e:" + e.toString());
			}

			synchronized (lock) {
				// A recorder left by an earlier task is stopped and released, so a fresh one is
				// built with the current settings.
				if (mAudioRecord != null) {
					try {
						mAudioRecord.stop();
						mAudioRecord.release();
						mAudioRecord = null;
						SDKToolkit.INKELOGE("ljc", "audio RecordTask reset AudioRecord");
					} catch (Exception err) {
						SDKToolkit.INKELOGE("ljc", "audio RecordTask reset AudioRecord Exception:" + err);
					}
				}

				recordThreadRuning = false;

				if (mAudioRecord == null) {
					// Queries the size again when the stored size is a negative error code,
					// keeping frame size and buffer time in step with it.
					if (mBufferSize < 0) {
						mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, AUDIO_FORMAT);
						mBufferTime = mBufferSize * 1000 / (mSampleRate * 2 * mChannels);
						MAX_BYTES_PER_FRAME = mBufferSize;
					}

					try {
						mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, mChannelConfig,
								AUDIO_FORMAT, mBufferSize);
					} catch (Exception err) {
						SDKToolkit.INKELOGE("ljc", "new AudioRecord!!!!!!!!");
						// On failure the task ends at once without entering the loop, and mStarted
						// stays as startRecord set it.
						return;
					}
				}

				try {
					mAudioRecord.startRecording();
				} catch (Exception e) {
					SDKToolkit.INKELOGE("ljc", "mAudioRecord.startRecording exception exit!!!!!!!!");
					return;
				}
			}
			SDKToolkit.INKELOGE("ljc", "audio RecordTask start");

			// One buffer is reused for every read; the loop exits only through the break below.
			for (byte[] ret = new byte[MAX_BYTES_PER_FRAME]; true; ) {
				// wait while stopRecord is taking the lock
				if (mLockInvalid) {
					continue;
				}
				synchronized (lock) {
					// Exits once stopRecord clears mStarted, or when no recorder exists.
					if (!mStarted || mAudioRecord == null) {
						SDKToolkit.INKELOGE("ljc", "AudioRecorder break!");
						break;
					}
					int bytesRead;
					// Blocking read of up to one frame; a negative value is an AudioRecord error
					// code.
					bytesRead = mAudioRecord.read(ret, 0, MAX_BYTES_PER_FRAME);
					// isHeadSetPlug returns 1 for a plugged headset: then the native mask value
					// becomes 0, otherwise 1, and only when the state changes.
					if (curHeadSetState != HeadsetDetector.isHeadSetPlug()) {
						curHeadSetState = HeadsetDetector.isHeadSetPlug();
						if (curHeadSetState == 1) {
							set_elevocmaskvalue(0);
							SDKToolkit.INKELOGE("ljc", "ldq- set_elevocmaskvalue(0)");
						} else {
							set_elevocmaskvalue(1);
							SDKToolkit.INKELOGE("ljc", "ldq- set_elevocmaskvalue(1)");
						}
					}

					// Only positive reads reach native code; errors are logged and the loop reads
					// again.
					if (bytesRead > 0) {
						onAudioData(ret, ret.length);
					} else {
						SDKToolkit.INKELOGE("ljc", "audio record fail ret:" + bytesRead);
					}
				}
			}

			// Stops, releases and clears the shared recorder under the lock, so enableAEC and the
			// next task see no recorder.
			synchronized (lock) {
				if (mAudioRecord != null) {
					try {
						mAudioRecord.stop();
					} catch (Exception e) {
						SDKToolkit.INKELOGE("ljc", "mAudioRecord stop exception !!!!!!!!");
					}
				}
				recordThreadRuning = false;
				mAudioRecord.release();
				mAudioRecord = null;
			}
			SDKToolkit.INKELOGE("ljc", "audio record task out");
		}
	}

	/**
	 * Native setter driven by headset state from the read loop.
	 */
	private native void set_elevocmaskvalue(float value);
}
