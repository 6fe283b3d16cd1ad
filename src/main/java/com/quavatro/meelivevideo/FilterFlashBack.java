/*
 * Sets up a VideoTranscoder for the flashback mode and forwards process, stop and
 * setProgressListener to a second, inner VideoTranscoder built from the same arguments. Each
 * constructor configures the inherited pipeline and mVideoTranscoder identically, and each
 * override picks one of the two through userSuper. Before that, every override asks the patch
 * proxy and returns early when a patch handles the call.
 */
package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FilterFlashBack extends VideoTranscoder {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Starts false and nothing shown changes it, so calls reach mVideoTranscoder rather than the
	 * inherited implementation.
	 */
	private boolean userSuper = false;
	private VideoTranscoder mVideoTranscoder;
	/**
	 * 初始化视频转码管线，该函数转码时调用
	 */
	public FilterFlashBack(String inputPath, String outputPath, String tempPath, int logLevel, float gop, boolean enableAudioReverb, boolean adjustResolution) {
		super(inputPath, outputPath, tempPath, logLevel, gop, enableAudioReverb, adjustResolution, 1);
		mVideoTranscoder = new VideoTranscoder(inputPath, outputPath, tempPath, logLevel, gop, enableAudioReverb, adjustResolution,1);
	}
	/**
	 * 初始化转码管线
	 * @param param --包含转码参数的字符串，末尾会追加转码模式
	 */
	public FilterFlashBack(String inputPath, String outputPath, String tempDir, String param) {
		// The same suffix goes to both pipelines; e.g. param "a=1" yields
		// "a=1&mode=transcoder_flashback", while an empty param yields a string starting with '&'.
		super(inputPath, outputPath, tempDir, param+"&mode=transcoder_flashback");
		mVideoTranscoder = new VideoTranscoder(inputPath, outputPath, tempDir, param+"&mode=transcoder_flashback");
	}
	@Override
	public int process() {
		// A patch result arrives boxed, so it is read as a Number and narrowed to int.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		if(userSuper){
			return super.process();
		}else{
			return mVideoTranscoder.process();
		}
	}
	/**
	 * 结束转码
	 */
	@Override
	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Void.class).isSupported) {
			return;
		}
		if(userSuper){
			super.stop();
		}else{
			mVideoTranscoder.stop();
		}
	}
    @Override
    public void setProgressListener(VideoTranscoder.ProgressListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 83, new Class[]{VideoTranscoder.ProgressListener.class}, Void.class).isSupported) {
			return;
		}
		if(userSuper){
			super.setProgressListener(listener);
		}else{
			// The listener is attached to the delegate, which is also the object whose process
			// runs, so progress comes from that pipeline.
			mVideoTranscoder.setProgressListener(listener);
		}
    }
}
