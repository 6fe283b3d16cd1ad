/*
 * Java side of a native video sender. The static initializer loads the native libraries and runs
 * native_init once per class load. The constructor passes native code a weak reference to this
 * object, and native code hands that reference back to the static postEvent... callbacks. Events
 * from native code are posted as empty messages to this sender's EventHandler, and onVideoEvent
 * forwards any event it receives to the listener. Preview frames are copied into a direct buffer
 * sized by setPreviewParams, so setPreviewParams must run before previewFrame. Until then, and
 * after release, frames are dropped.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.VideoEvent.EventHandler;
import com.quavatro.meelivevideo.VideoEvent.EventListener;
import com.quavatro.meelivevideo.VideoEvent.OnChorusGetRemoteMusicTs;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class VideoSender implements EventListener {
	static {
		// The libraries must be loaded before native_init, since that call is itself a native
		// method.
		VideoEngine.loadLibraries();
		native_init();
	}

	private static String TAG = "VideoSender-java"; 
	/**
	 * Native code reads and writes this field by its name, so renaming it breaks that lookup.
	 */
	private long mNativeContext; // accessed by native methods
	private EventHandler mEventHandler;
	private EventListener mEventListener;
	private OnChorusGetRemoteMusicTs mChorusListener;
	private ByteBuffer mByteBuffer;
	private int mCapLevel = 0;

	public VideoSender() {
		mEventHandler = EventHandler.getEventHandler(this);
		// Because the reference is weak, native code does not keep the sender reachable. After
		// collection the callbacks see null and do nothing.
		native_setup(new WeakReference<VideoSender>(this));
		QualityAssurance.changeLogType(0x100);
	}
	
	public native void setVideoSpeed(float rate);
	
	public native void setLinkType(int type);

	public native void setBitrate(int avgKbps, int maxKbps);

	public native void setFrameRate(int fps, int avgKbps);

	public native void setInitBandWitdh(int frameHeight, int frameWidth, int frameFps, int gopSize);
	public native void setBweControlParm(int fcd, int rcd, int fb);

	public native Object getHWEncoder();

	public native void startSend(boolean audioEnable);

	public native void stopSend();
	
	public native int getOutputFrameRate();

	public native void resetVideoCodec(int videoWidth, int videoHeight);

	public native void senderH264Data(int isVideoTypeBase, int videotype);
	public native void setNetQualityParams(int netChangeBps, int netChangeContinueTime);

	public native void setFollowSingRole(boolean isLeader);

	public native void setFlip(final boolean isFlip);
	public native void setFrontMirror(final boolean mirror);
	
	public native int getNetWorkChangeValue();
	public native void setReceiverNetQuality(int lossPer, int delayMs);

	public native void enableClsSecondOpen();
	
	public native void setNetworkClass(int val);
	
	public native int postEventAI(int eventType, String key, int value, long status);
	
	public native int setKronosInfo(String liveid, String peerid, int phonetype, long vc, long vb,int localPort,int localPortVersion);
	
	public native int sendSeiExtMsg(String NetSeiJsonStr, String seiType, boolean isUrgent);
	
	private native void _release();
	private native void native_finalize();
	public native void _setPreviewParams(int videoWidth, int videoHeight,
			int preframeRate, int videoMaxBitRate, int videoMinBitRate,
			int gopSize, int capLevel,
			boolean enableStreamMode, boolean enableDebug);
	
	public native void enableShortVideoSetting(boolean enable);

	public native void setOptInfo(String type, String jsonInfo, boolean param);

	public native boolean isSending();
	public native void setNativeAudioCtx(long audioSend);
	public native void notifyPKStart();
	public native void notifyPKEnd();
	public native void setServerUrl(String url, boolean autoStop);

	public native void startChorus(boolean blocking, boolean startClock, String info);
	public native void stopChorus(String info);
	private static native void native_init();
	private native void native_setup(Object mediasender_this);

	public static native void submitQualityInfo(boolean record);
	public static native void beginQualityAssurance();
	public static native void NV21_YUV420P(byte[] src, byte[] dst, int width, int height);
	public static native void YV12_YUV420P(byte[] src, byte[] dst, int width, int height);
	
	public void setChorusGetRemoteMusicTs(OnChorusGetRemoteMusicTs listener)
    {
		this.mChorusListener = listener;
    }

	/**
	 * Does nothing when no handler exists.
	 */
	public void sendEvent(int eventType)
	{
		if( mEventHandler != null )
			mEventHandler.sendEmptyMessage(eventType);
	}
	
	/**
	 * Native code calls this with the weak reference given to native_setup. The event is posted
	 * asynchronously rather than delivered on the native thread.
	 */
	private static void postEventFromNative(Object mediaCapture_ref,int event)
	{
		VideoSender mediaCapture = (VideoSender) ((WeakReference) mediaCapture_ref).get();

		if (mediaCapture == null)
			return;
		
		if( mediaCapture.mEventHandler != null )
			mediaCapture.mEventHandler.sendEmptyMessage(event);
	}
	
	/**
	 * Returns the chorus listener's remote music timestamp. It returns 0 when the sender was
	 * collected or no listener is set.
	 */
	private static int postEventFromChorusGetRemoteMtsNative(Object mediaCapture_ref)
	{
		VideoSender mediaCapture = (VideoSender)((WeakReference)mediaCapture_ref).get();
		if( mediaCapture == null )
			return 0;
		if( mediaCapture.mChorusListener != null ) {
		    return mediaCapture.mChorusListener.onGetRemteMusicTs();
        }
		return 0;
	}

	public void setEventListener(EventListener listener)
	{
		mEventListener = listener;
	}

	public void setPreviewParams(
			int videoWidth, int videoHeight,         // set VideoEncode stream width and height
			int preframeRate,                        // set VideoEncode Frame Per Second(FPS)
			int videoMaxBitRate,                     // set VideoEncode max bitRate
			int videoMinBitRate,                     // set VideoEncode min bitRate
			int gopSize,                             // set VideoEncode GOP SIZE
			int capLevel,                                  // video capture level: 0--Byte
			boolean enableStreamMode,                     // enable video capture stream model for hard/easy hardware
			boolean enableDebug)                          // enable debug
	{
		// With capLevel 0 the buffer holds 1.5 bytes per pixel; any other level holds 4. For
		// 640x480 that is 640*480*3/2 = 460800 bytes, or 1228800. The product is computed before
		// the division, so an odd product rounds down.
		mCapLevel = capLevel;
		if (mCapLevel == 0)
			mByteBuffer = ByteBuffer.allocateDirect(videoWidth * videoHeight * 3 / 2);
		else 
			mByteBuffer = ByteBuffer.allocateDirect(videoWidth * videoHeight * 4);
		try {
			_setPreviewParams(videoWidth, videoHeight, preframeRate, videoMaxBitRate, videoMinBitRate, 
					gopSize, mCapLevel, enableStreamMode, enableDebug);
		} catch (RuntimeException e) {
			SDKToolkit.INKELOGE("senderdev", "_setPreviewParams exception: " + e.toString());
		}
	}
	
	private native void previewFrame();
	public void previewFrame(byte [] data)
	{
	    // The null check drops frames arriving before setPreviewParams or after release.
	    if(mByteBuffer != null) {
			mByteBuffer.rewind();
			// Only capLevel 0 copies the array, after the rewind to position 0. An array longer
			// than the buffer makes put throw BufferOverflowException. Other levels signal native
			// code without copying data.
			if(  0 == mCapLevel )
				mByteBuffer.put(data, 0, data.length);
			previewFrame();
		}
	}

	public void release() {
		if( mEventHandler != null )
		{
			// Passing null removes every pending callback and message on this handler, so no
			// queued event is delivered after the native side is released.
			mEventHandler.removeCallbacksAndMessages(null);
		}
		_release();
		mByteBuffer = null;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		// The native finalizer runs even if release was called earlier.
		native_finalize();
	}

	@Override
	public void onVideoEvent(int event) {
		// An event is dropped when no listener is set.
		if (mEventListener != null) {
			mEventListener.onVideoEvent(event);
		}
		
	}
}
