/*
 * Manages at most one AudioSender, built on the VideoEngine instance. It offers two ways to use
 * it. startRecordAudio builds a sender, sets the wave file target and starts sending in mode 2 in
 * one step. openAudioRecorder starts sending in mode 4, and the file targets are attached or
 * cleared later by the wave and m4a methods. Any existing sender is torn down before a new one is
 * built. The spectrum listener is handed over only when a sender is built, so it must be set
 * before that. The voice effect and pause calls do nothing while no sender exists.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

/*
 * ---------------------------- 视频引擎麦克风录制辅助类 ----------------------------
 */
public class RecordAudioManager {
	private AudioSender mAudioSender;
	/**
	 * Passed to each new sender when it is built; setting it later does not reach a sender that is
	 * already running.
	 */
	private SpectrumListenr mLister;

	// 录音参数设置
	private boolean useAecRec = false;

	/**
	 * 开始录制音频
	 */
	public void startRecordAudio(String wavPath, int millis) {
		SDKToolkit.INKELOGE("ljc", "WavPath:" + wavPath);
		// Tears down any previous sender so only one exists at a time.
		stopRecordAudio();
		mAudioSender = new AudioSender(VideoEngine.getInst());
		if (mLister != null) {
			mAudioSender.setSpectrumLister(mLister);
		}
		// Forced to true, so the echo cancellation flag passed to startSend is always 1.
		this.useAecRec = true;
		int startAecRec = (this.useAecRec) ? 1 : 0;
		SDKToolkit.INKELOGE("ljc", "useAec:" + useAecRec);
		mAudioSender.setAudioParams(16, 2, 44100);
		mAudioSender.setWaveFilePath(wavPath, millis);
		mAudioSender.startSend(2, startAecRec, 32000);
	}

	public void setSpectrumLister(SpectrumListenr lister) {
		mLister = lister;
	}

	public interface SpectrumListenr {
		/**
		 * 频率信号监听
		 * 
		 * @param pcmRms
		 * @param timestamp
		 */
		public void AudioPower(int pcmRms, long timestamp);
	}

	/**
	 * 添加语音效果
	 * 
	 * @param env
	 *            环境值
	 */
	public void setVoiceEnvironment(int env, String pcmPath) {
		if (mAudioSender == null) {
			return;
		}
		// Cases 0 to 5 differ only in the reverb and reverbvalue settings, for example case 1
		// sends reverb=0 and case 5 reverbvalue=1. Any other value leaves the current effect
		// unchanged. pcmPath is appended to the parameter string as given.
		switch (env) {
		case 0:
			mAudioSender
					.setAudioEffectParams("denoise=true&reverb=6&reverbvalue=50&MicBass=1&bright=45"
							+ "&pcmpath=" + pcmPath);
			SDKToolkit.INKELOGE("=====", "基础音");
			break;
		case 1:
			mAudioSender
					.setAudioEffectParams("denoise=true&reverb=0&reverbvalue=50&MicBass=1&bright=45"
							+ "&pcmpath=" + pcmPath);
			SDKToolkit.INKELOGE("=====", "脱口秀");
			break;
		case 2:
			mAudioSender
					.setAudioEffectParams("denoise=true&reverb=1&reverbvalue=50&MicBass=1&bright=45"
							+ "&pcmpath=" + pcmPath);
			SDKToolkit.INKELOGE("=====", "自由弹唱");
			break;
		case 3:
			mAudioSender
					.setAudioEffectParams("denoise=true&reverb=3&reverbvalue=50&MicBass=1&bright=45"
							+ "&pcmpath=" + pcmPath);
			SDKToolkit.INKELOGE("=====", "靓丽演唱");
			break;
		case 4:
			mAudioSender
					.setAudioEffectParams("denoise=true&reverb=5&reverbvalue=50&MicBass=1&bright=45"
							+ "&pcmpath=" + pcmPath);
			SDKToolkit.INKELOGE("=====", "空灵演唱");
			break;
		case 5:
			mAudioSender
					.setAudioEffectParams("denoise=true&reverb=1&reverbvalue=1&MicBass=1&bright=45"
							+ "&pcmpath=" + pcmPath);
			SDKToolkit.INKELOGE("=====", "麦萌领唱");
			break;
		default:
			break;
		}
	}

	/**
	 * 暂停录制
	 * 
	 * @param pause
	 */
	public void pauseRecordAudio(boolean pause) {
		if (mAudioSender != null) {
			mAudioSender.pauseRecordWaveFile(pause);
		}
	}

	/**
	 * 停止录制音频
	 */
	public void stopRecordAudio() {
		// Teardown order: stop sending, clear the wave file target, release, then drop the
		// reference so later calls become no-ops.
		if (mAudioSender != null) {
			mAudioSender.stopSend();
			mAudioSender.setWaveFilePath(null, 0);
			mAudioSender.release();
			mAudioSender = null;
		}
	}

	/**
	 * ---------------------------- 音频录制 ----------------------------
	 */

	public void openAudioRecorder() {
		if (mAudioSender != null) {
			closeAudioRecorder();
		}
		mAudioSender = new AudioSender(VideoEngine.getInst());
		if (mLister != null) {
			mAudioSender.setSpectrumLister(mLister);
		}
		// As in startRecordAudio, echo cancellation is always on.
		this.useAecRec = true;
		int aecRec = (this.useAecRec) ? 1 : 0;
		SDKToolkit.INKELOGE("ljc", "useAec:" + useAecRec);
		mAudioSender.setAudioParams(16, 2, 44100);
		mAudioSender.startSend(4, aecRec, 32000);
	}

	public void startAudioRecorder(final String filePath, int recordDur) {
		// A path made only of digits, or a duration of zero or less, is ignored.
		if (TextUtils.isDigitsOnly(filePath) || recordDur <= 0) {
			return;
		}
		// Silently does nothing unless openAudioRecorder or startRecordAudio has built a sender.
		if (mAudioSender != null) {
			mAudioSender.setWaveFilePath(filePath, recordDur);
		}
	}

	public void stopAudioRecorder() {
		if (mAudioSender != null) {
			// A null path and zero duration clear the wave target while the sender keeps running.
			mAudioSender.setWaveFilePath(null, 0);
		}
	}

	public void startM4aRecorder(final String filePath, int recordDur) {
		// Same input checks as startAudioRecorder, but the target is an m4a file.
		if (TextUtils.isDigitsOnly(filePath) || recordDur <= 0) {
			return;
		}
		if (mAudioSender != null) {
			mAudioSender.setM4aFilePath(filePath, recordDur);
		}
	}

	public void stopM4aRecorder() {
		if (mAudioSender != null) {
			mAudioSender.setM4aFilePath(null, 0);
		}
	}

	/**
	 * Same teardown as stopRecordAudio; openAudioRecorder calls it before building a new sender.
	 */
	public void closeAudioRecorder() {
		if (mAudioSender != null) {
			mAudioSender.stopSend();
			mAudioSender.setWaveFilePath(null, 0);
			mAudioSender.release();
			mAudioSender = null;
		}
	}

}
