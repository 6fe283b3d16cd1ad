/*
 * Watches the device's mixed audio output through an Android Visualizer and tells an AudioSender
 * to set its capture level to reduceLevel while output plays and to 0 once it goes silent. One
 * shared instance comes from getInstance. A caller sets the sender, calls createVisualizer, then
 * startVisualizer, and stopVisualizer releases the Visualizer and drops the sender. The waveform
 * callback keeps two run counters and a state value so the sender is called only when the state
 * changes.
 */
package com.quavatro.meelivevideo;

import android.media.audiofx.Visualizer;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;

public class SystemAudioDetecter { 
  public static ChangeQuickRedirect changeQuickRedirect;
  private static SystemAudioDetecter instance = null; 
  /**
   * Synchronized, so concurrent first calls create only one instance.
   */
  public synchronized static SystemAudioDetecter getInstance() {
	  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 447, new Class[0],
			  SystemAudioDetecter.class);
	  if (result.isSupported) {
		  return (SystemAudioDetecter) result.result;
	  }
	  if (instance == null) { 
		  SDKToolkit.INKELOGE("ljc", "new SystemAudioDetecter" ); 
		  instance = new SystemAudioDetecter();
	  }
      return instance;
  }
	private Visualizer audioOutput = null;
	android.media.AudioTrack visualizedTrack = null;
	private AudioSender audioSender;
	private int hasAudioOutputCount = 0;
	private int noAudioOutputCount = 0;
	/**
	 * 0 before any change, 1 after reduceLevel was sent, and 2 after 0 was sent.
	 */
	private int capLevelChangeState = 0;
	private int reduceLevel = 4;	//采集降低等级，范围0-10

	public void setAudioSender(AudioSender sender) {
		audioSender = sender;
	}

	/**
	 * Values outside 0 to 10 are ignored, so setReduceLevel(11) keeps the old level. A new level
	 * is sent only on the next switch into state 1.
	 */
	public void setReduceLevel(int level) {
		if (level >= 0 && level <= 10)
		reduceLevel = level;
	}

	public void createVisualizer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 448, new Class[0], Void.class).isSupported) {
			return;
		}
		if (audioOutput == null) {
			// Session 0 attaches to the output mix; the listener receives waveform data only, at
			// the maximum capture rate.
			audioOutput = new Visualizer(0);	//媒体音频输出会话
			audioOutput.setDataCaptureListener(
					new Visualizer.OnDataCaptureListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onWaveFormDataCapture(Visualizer visualizer,
														  byte[] bytes, int samplingRate) {
							if (PatchProxy.proxy(new Object[]{visualizer, bytes, new Integer(samplingRate)}, this, changeQuickRedirect, false,
									446, new Class[]{Visualizer.class, byte[].class, Integer.class}, Void.class).isSupported) {
								return;
							}

							// 波形首字节为-128表示无声
							if (bytes[0] == -128) {
								noAudioOutputCount++;
								hasAudioOutputCount = 0;
								// A switch needs ten consecutive callbacks of one kind, and one
								// callback of the other kind resets that run. With 9 silent
								// callbacks, then 1 with sound, then 10 silent, 0 is sent only on
								// the twentieth callback.
								if (noAudioOutputCount >= 10 && audioSender != null) {
									if (capLevelChangeState != 2) {
										capLevelChangeState = 2;
										audioSender.setCaptureAudioLevel(0);
									}
								}
							} else {
								hasAudioOutputCount++;
								noAudioOutputCount = 0;
								if (hasAudioOutputCount >= 10 && audioSender != null) {
									if (capLevelChangeState != 1) {
										capLevelChangeState = 1;
										audioSender.setCaptureAudioLevel(reduceLevel);
									}
								}
							}
						}

						@Override
						public void onFftDataCapture(Visualizer visualizer,
													 byte[] bytes, int samplingRate) {
						}
					}, Visualizer.getMaxCaptureRate(), true, false); 
			SDKToolkit.INKELOGE("ljc", "createVisualizer over" );
		}
	}

	public void startVisualizer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 449, new Class[0], Void.class).isSupported) {
			return;
		}
        if(audioOutput != null) {
            audioOutput.setEnabled(true);
        }
	}

	public void stopVisualizer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.class).isSupported) {
			return;
		}
        if(audioOutput != null) {
            audioOutput.setEnabled(false);
            audioOutput.release();
            audioOutput = null;
            // The sender is cleared too, so setAudioSender must be called again before a later
            // createVisualizer can drive it.
            audioSender = null;
            SDKToolkit.INKELOGE("ljc", "stopVisualizer" );
        }
	}
	 
	@Override
	public void finalize () throws Throwable { 
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 451, new Class[0], Void.class).isSupported) {
			return;
		}
		SDKToolkit.INKELOGE("ljc", "SystemAudioDetecter finalize " );
		if (audioOutput != null) {
		    audioOutput.setEnabled(false);
		    audioOutput.release();
		    audioOutput = null;
		    audioSender = null;
		}
		   
	} 

	public native static void initNative();
	public native static void releaseNative();
	public native static int getPCMPower(final byte[] data, final int size);
	private ByteBuffer mByteBuffer;
	
}
