/*
 * Java face of a native audio send engine: nearly every method is native, and Java adds only
 * listener wiring, lifecycle calls and a default frame size. Libraries are loaded and native_init
 * is called once, when the class is first loaded, before any instance exists. The constructor
 * hands native_setup a weak reference to the VideoEngine, and postEventFromNative forwards its
 * events to the listener set by setSpectrumLister. Hooked methods return early when the PatchProxy
 * result reports isSupported.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AudioSender {
	public final static String TAG = "AudioSender-java";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Long handle that the Java side here only reads back through getmNativeContext.
	 */
	private long mNativeContext;

	/**
	 * Values 0 through 8 with tone_no at 4, four lower steps below it and four higher above it.
	 */
	public final static int tone_lower_four = 0;
	public final static int tone_lower_three = 1;
	public final static int tone_lower_two = 2;
	public final static int tone_lower_one = 3;
	public final static int tone_no = 4;
	public final static int tone_higher_one = 5;
	public final static int tone_higher_two = 6;
	public final static int tone_higer_three = 7;
	public final static int tone_higer_four = 8;

	/**
	 * env_none is 0 and the other codes run from 5 to 10, so 1 to 4 have no name here.
	 */
	public final static int env_none = 0;
	public final static int env_low = 5;
	public final static int env_round = 6;
	public final static int env_high = 7;
	public final static int env_pop = 8;
	public final static int env_holl = 9;
	public final static int env_vacant = 10;

	static {
		// Runs once at class load: the libraries must be loaded before the first native call, so
		// native_init comes second.
		VideoEngine.loadLibraries();
		native_init();
	}

	public native float getEleMaskvalue();

	public native void setEleMaskvalue(float value1, float value2);

	public native void enableVoiceEchoType(int mode);

	public native void setMusicTone(int level);

	public native void setEnableSpeechEngine(boolean enable);

	public native void setEnvironment(int environment);

	public native void setMusicGain(float gain);

	public native void setVoiceGain(float gain);

	public native void setAECEnable(boolean aecEnable);

	public native void pauseRecordWaveFile(boolean pause);

	public native void setVoiceProsessorEffectTone(float tone);

	public native void playMusic(String url, long startpos);

	public native int getMusicTime();

	public native long getMusicPos();

	public native void stopMusic();

	public native int getPlayTime();

	public native String getMusicPath();

	public native int getVoicePower();
	public native int getVoicePower1();
	public native int getVoicePower2();

	public native void setSendLink(int sendMode);

	public native void startSend(int kbitrate, int width, int height);

	public native void stopSend();

	public native void setSendMP4();

	public native void setEnableDrc(boolean enableDrc);

	private native static void native_init();

	public native void enableVAD(boolean enable);

	public native void setHeadphone(boolean isHead);

	public native void setM4aFilePath(String path, int kbitrate);

	public native void setWaveFilePath(String path, int kbitrate);

	public native void setEncodeType(int type);

	public native void startChorus(boolean sync);

	public native void stopChorus();

	private native void native_setup(Object cameraencoder_this);

	public native void setKrnsKnFmMode(int mode);

	public native void setRecAudioBeforeAec(int audiorecGainBeforeAec);

	public native void setAudioEffectParams(String code);

	public native void setCacertPath(String path);
	
	public native void collectPublishInfo();

	public native void resetPublishParams();

	public native void setAudioMute(boolean audioMute);

	public native void setAudioSpeed(float speed);

	public native void setCaptureAudioLevel(int level);

	public native void setAudioParams(int channels, int samp, int bits, int frameSize);

	public native Object getRecorderObj();

	public native void setAgcMode(int agcMode);

	private native void native_finalize();

	private native void _release();

	public void setSpectrumLister(RecordAudioManager.SpectrumListenr lister) {
		mLister = lister;
	}

	/**
	 * Drops arg2 and passes what and arg1 to AudioPower; with no listener set, the event is
	 * discarded.
	 */
	private void postEventFromNative(int what, long arg1, long arg2) {
		if (PatchProxy.proxy(new Object[]{new Integer(what), new Long(arg1), new Long(arg2)}, this, changeQuickRedirect,
				false, 30, new Class[]{Integer.class, Long.class, Long.class}, Void.class).isSupported) {
			return;
		}
		if (mLister != null) {
			mLister.AudioPower(what, arg1);
		}
	}

	private RecordAudioManager.SpectrumListenr mLister;

	/**
	 * Wraps the engine in a WeakReference before native_setup, so the object passed to native code
	 * does not keep the engine strongly reachable.
	 */
	public AudioSender(VideoEngine engine) {
		native_setup(new WeakReference<VideoEngine>(engine));
	}

	public long getmNativeContext() {
		return mNativeContext;
	}

	/**
	 * Runs super.finalize before native_finalize, so native cleanup comes last.
	 */
	@Override
	public void finalize() throws Throwable {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Void.class).isSupported) {
			return;
		}
		SDKToolkit.INKELOGE("ljc", "as finalize call!!!!!!");
		super.finalize();
		native_finalize();
	}

	/**
	 * Explicit counterpart to finalize: logs, then calls _release.
	 */
	public void release() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32, new Class[0], Void.class).isSupported) {
			return;
		}
		SDKToolkit.INKELOGE("ljc", "as release call!!!!!!");
		_release();

	}

	/**
	 * Three-argument form that fills in a frame size of 1024 and calls the native four-argument
	 * overload.
	 */
	public void setAudioParams(int channels, int samp, int bits) {
		if (PatchProxy.proxy(new Object[]{new Integer(channels), new Integer(samp), new Integer(bits)}, this,
				changeQuickRedirect, false, 33, new Class[]{Integer.class, Integer.class, Integer.class},
				Void.class).isSupported) {
			return;
		}
		setAudioParams(channels, samp, bits, 1024);
	}
}
