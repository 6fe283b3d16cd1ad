/*
 * Stands in for the platform AudioTrack. It always builds a platform track, and for one
 * configuration (48000 Hz, channelConfig 12, audioFormat 2) it also registers a Pipe with a
 * manager shared by all instances. Once a pipe exists, write goes into the pipe and most controls
 * return early or report fixed values (48000 for rates, 0 for ids and setters), so play never
 * starts the platform track. The static helpers forward to the platform class. Only release
 * detaches the pipe, since finalize is empty.
 */
package com.quavatro.meelivevideo;

import android.media.PlaybackParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;

public class AudioTrack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance; each piped track is added on construction and removed in release.
     */
    private static MultiAudioTracksManager mMultiAudioTracksManager = new MultiAudioTracksManager();
    private Pipe pipe;
    /**
     * Count of tracks now holding a pipe: raised in the constructors and lowered in release.
     */
    private static int StreamNum =0;
    /**
     * Built in every case; with a pipe, only getPlaybackParams and release still reach it.
     */
    private android.media.AudioTrack local;

	public native static void AudioPlayDataCallback(final ByteBuffer buff,final int len, final int currenttime);

    /**
     * Static wrappers like this one return the hook's value when supported, else the platform
     * value.
     */
    public static float getMinVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35, new Class[0],
                Float.class);
        if (result.isSupported) {
            return ((Number) result.result).floatValue();
        }
        return android.media.AudioTrack.getMinVolume();
    }

    public AudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes,
                      int mode) throws IllegalArgumentException {

        // Built first, so the pipe takes its stream type, rate, layout and format from this
        // track's getters; invalid arguments throw here, before any pipe is registered.
        local = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat,
                bufferSizeInBytes, mode);

        // Only this exact rate, channel config and format are routed through the manager; any
        // other settings leave pipe null and use the platform track directly.
        if (48000 == sampleRateInHz && channelConfig == 12&& 2 == audioFormat) {
            pipe= mMultiAudioTracksManager.addOneTrack(local.getStreamType(), local.getSampleRate(), local.getChannelConfiguration(), local.getAudioFormat(), bufferSizeInBytes, mode);
            System.out.println("ldq:==================AudioTrack start=====1");
            StreamNum++;
        }

    }

    public AudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes,
                      int mode, int sessionId) throws IllegalArgumentException {
        // Same as the constructor above, except that the session id goes only to the platform
        // track; the pipe is registered without it.
        local = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat,
                bufferSizeInBytes, mode, sessionId);

        if (48000 == sampleRateInHz && channelConfig == 12&& 2 == audioFormat) {
            pipe= mMultiAudioTracksManager.addOneTrack(local.getStreamType(), local.getSampleRate(), local.getChannelConfiguration(), local.getAudioFormat(), bufferSizeInBytes, mode);
            System.out.println("ldq:==================AudioTrack start=====2");
            StreamNum++;
        }
	}

	/**
	 * Removes the pipe from the manager before releasing it, and always releases the platform
	 * track; pipe is nulled, so a second call releases only the platform track again.
	 */
	public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Void.class).isSupported) {
            return;
        }

        if (null != pipe){
            mMultiAudioTracksManager.removeTrack(pipe);
            StreamNum--;
            pipe.release();
            pipe = null;

        }

        local.release();
    }

	public static float getMaxVolume() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36, new Class[0],
				Float.class);
		if (result.isSupported) {
			return ((Number) result.result).floatValue();
		}
		return android.media.AudioTrack.getMaxVolume();
	}

	/**
	 * Empty, so nothing is cleaned up on collection; callers must use release.
	 */
	@Override
	public void finalize() {

	}

	/**
	 * Has no pipe check, so it reports the platform track's params even when audio goes to the
	 * pipe.
	 */
	public PlaybackParams getPlaybackParams() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37, new Class[0],
				PlaybackParams.class);
		if (result.isSupported) {
			return (PlaybackParams) result.result;
		}
		return local.getPlaybackParams();
	}

	public static int getNativeOutputSampleRate(int streamType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(streamType)}, null, changeQuickRedirect,
				true, 38, new Class[]{Integer.class}, Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		return android.media.AudioTrack.getNativeOutputSampleRate(streamType);
	}

	public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
		PatchProxyResult result = PatchProxy.proxy(
				new Object[]{new Integer(sampleRateInHz), new Integer(channelConfig), new Integer(audioFormat)}, null,
				changeQuickRedirect, true, 39, new Class[]{Integer.class, Integer.class, Integer.class}, Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		return android.media.AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	}

	public int getAudioSessionId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0],
				Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		// With a pipe this returns 0 instead of a real session id.
		if (null != pipe) {
            return 0;
        }
		return local.getAudioSessionId();
	}

	/**
	 * Returns 0 with a pipe and leaves gain unchanged; unlike most methods here, it has no
	 * PatchProxy hook.
	 */
	@Deprecated
	public int setStereoVolume(float leftGain, float rightGain) {
		if (null != pipe) {
			return 0;
		}
		return local.setStereoVolume(leftGain, rightGain);
	}

	public void setPlaybackParams(PlaybackParams params) {
		if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 41,
				new Class[]{PlaybackParams.class}, Void.class).isSupported) {
			return;
		}
		if (null != pipe) {
            return;
        }
		local.setPlaybackParams(params);
	}

	public void play() throws IllegalStateException {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.class).isSupported) {
			return;
		}
		// Returns without starting playback when a pipe is set; stop, pause and flush below do the
		// same.
		if (null != pipe) {
            return;
        }
		local.play();
	}

	public void stop() throws IllegalStateException {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.class).isSupported) {
			return;
		}
		if (null != pipe) {
			return;
		}
		local.stop();
	}

	public void pause() throws IllegalStateException {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.class).isSupported) {
			return;
		}
		if (null != pipe) {
			return;
		}
		local.pause();
	}

	public void flush() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.class).isSupported) {
			return;
		}
		if (null != pipe) {
            return;
        }
		local.flush();
	}

	public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		PatchProxyResult result = PatchProxy.proxy(
				new Object[]{audioData, new Integer(offsetInBytes), new Integer(sizeInBytes)}, this,
				changeQuickRedirect, false, 46, new Class[]{byte[].class, Integer.class, Integer.class}, Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		// Piped tracks return pipe.write's result; others return the platform byte count or error
		// code.
		if (null != pipe) {
			return pipe.write(audioData,  offsetInBytes,  sizeInBytes) ;
		}


		return local.write(audioData, offsetInBytes, sizeInBytes);
	}

	public int getStreamType() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47, new Class[0],
				Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		if (null != pipe) {
            return 0;
        }
		return local.getStreamType();
	}

	public int getSampleRate() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0],
				Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		// Fixed at 48000, the only rate that can get a pipe; getPlaybackRate below does the same.
		if (null != pipe) {
			return 48000;
        }

		return local.getSampleRate();
	}

	public int getPlaybackRate() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0],
				Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		if (null != pipe) {
			return 48000;
        }

		return local.getPlaybackRate();
	}
	public int setPlaybackRate(int arg) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(arg)}, this, changeQuickRedirect, false,
				50, new Class[]{Integer.class}, Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		// With a pipe, the rate is not changed and 0 is returned.
		if (null != pipe) {
            return 0;
        }

		return local.setPlaybackRate(arg);
	}

}
