/*
 * Java side of a native low-latency audio engine: loading the class loads the native libraries and
 * runs a static native init, and each instance runs native setup when constructed. Most controls
 * are native methods. Private methods with no Java caller here copy PCM bytes out of two direct
 * buffers and pass them to a shared LowLatencyStreamSender, and forward engine events to a
 * listener. release and finalize hand teardown to native code.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class LowLatencyAudioEngine  {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String  TAG = "LowLatencyAudioEngine-java";
    /**
     * No Java code here assigns this field; getmNativeContext only reads it.
     */
    private long mNativeContext;

    static {
        VideoEngine.loadLibraries();
		native_init();
    }

    public LowLatencyAudioEngine() {
        native_setup();
    }

    /**
     * Static, so one sender is shared by every engine instance and the latest setLLsender call
     * wins; the weak reference does not keep the sender alive, and once it is collected audio is
     * dropped.
     */
    private static WeakReference<LowLatencyStreamSender> mLLSender;

    /**
     * Two 16,384-byte direct buffers, one per channel; the send methods always read from the
     * start, so a size above 16,384 makes get throw BufferUnderflowException.
     */
    private ByteBuffer mInputBuffer = ByteBuffer.allocateDirect(4 * 4096);
    private ByteBuffer mInputBuffer2 = ByteBuffer.allocateDirect(4 * 4096);
	
    public void setLLsender(LowLatencyStreamSender mLLSender) {
        if (PatchProxy.proxy(new Object[]{mLLSender}, this, changeQuickRedirect, false, 181, new Class[]{LowLatencyStreamSender.class}, Void.class).isSupported) {
            return;
        }
        this.mLLSender = new WeakReference<LowLatencyStreamSender>(mLLSender);
    }

    public interface AudioEngineEventListener {
        boolean onEvent(int event);
    }
    private AudioEngineEventListener mEventListener = null;
    public void setEventListener(AudioEngineEventListener mEventListener) {
        this.mEventListener = mEventListener;
    }
    /**
     * Requires a non-null listener from setEventListener; the listener's boolean result is
     * ignored.
     */
    private void audioEngineEvent(int event) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, false, 182, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        mEventListener.onEvent(event);
    }
	
	@SuppressWarnings(value = { "unchecked", "PMD.AvoidBranchingStatementAsLastInLoopRule" })
    private void sendDataFirstChannel(int size, long samplerate) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(size), Long.valueOf(samplerate)}, this, changeQuickRedirect, false, 183, new Class[]{Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        WeakReference<LowLatencyStreamSender> senderRef = mLLSender;
        LowLatencyStreamSender sender = senderRef == null ? null : senderRef.get();
        // Data is dropped unless the sender still exists and reports itself initialized; otherwise
        // exactly size bytes are copied from the buffer start, e.g. size 3840 copies bytes 0 to
        // 3839.
        if (sender != null && sender.isSenderInited()) {
            mInputBuffer.rewind();
			byte[] temp = new byte[(int)size];
			mInputBuffer.get(temp);
            sender.inputAudioDataFirstChannel(temp, samplerate);
        }
    }
	
	@SuppressWarnings(value = { "unchecked", "PMD.AvoidBranchingStatementAsLastInLoopRule" })
    private void sendDataSecondChannel(int size, long samplerate, long song_samplerate) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(size), Long.valueOf(samplerate), Long.valueOf(song_samplerate)}, this, changeQuickRedirect, false, 184, new Class[]{Integer.class, Long.class, Long.class}, Void.class).isSupported) {
            return;
        }
        WeakReference<LowLatencyStreamSender> senderRef = mLLSender;
        LowLatencyStreamSender sender = senderRef == null ? null : senderRef.get();
        // Same as the first channel but reads mInputBuffer2 and also passes the song sample rate.
        if (sender != null && sender.isSenderInited()) {
            mInputBuffer2.rewind();
			byte[] temp = new byte[(int)size];
			mInputBuffer2.get(temp);
            sender.inputAudioDataSecondChannel(temp, samplerate, song_samplerate);
        }
    }
	
	public long getmNativeContext() {
        return mNativeContext;
    }

    private static native void native_init();
    private native void native_setup();
    private native void native_finalize();
    private native void _release();
    
    public native void startSend(int channels, int samplerate, int AudioGain);
    public native void stopSend();
    public native void setAudioParams(int samplerate, int channel, int frames, int VoiceGain ,int MusicGain);
    public native void setAudioMute(boolean mute);
    public native int getVoicePower();
    public native void setEnvironment(int decay);  
    public native void setVoiceGain(int gain);
    public native void setCaptureAudioLevel(int level);
    public native void setMusicGain(int gain);
    public native void setHeadphone(boolean turnon);
    public native int  getMusicTime();
    public native void setAudioEffectParams(String acrx);
    public native void playMusic(String path, long start_position);
    public native void stopMusic();
    public native void setMusicTone(int pitch);
    public native String getMusicPath();
    public native long getMusicPos();
    public native int getPlayTime();
    public native void playMusicRightNow(boolean play_right_now);
    public native void setMusicScaleTempo(float rate);
    public native void enableVoiceEchoType(int type);

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "LowLatencyAudioEngine finalize call!!!!!!");
        // Java finalization runs before the native teardown.
        super.finalize();
        native_finalize();
    }
	
	public void release(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "LowLatencyAudioEngine release call!!!!!!");
		// Only the native release runs; the sender reference and listener are left in place.
		_release();
	}
}
