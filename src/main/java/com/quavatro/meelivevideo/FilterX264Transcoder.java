/*
 * Sets up a VideoTranscoder in the x264 transcoder mode and routes process, stop and
 * setProgressListener either to the inherited pipeline or to an inner VideoTranscoder created with
 * matching arguments. Both constructors build the two with the same parameters, ending in 2 or in
 * the mode suffix. Every override consults the patch proxy before choosing a target.
 */
package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FilterX264Transcoder extends VideoTranscoder {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Remains false in the shown code, so the three overrides reach mVideoTranscoder unless a
	 * patch intercepts them.
	 */
	private boolean userSuper = false;
	private VideoTranscoder mVideoTranscoder;
	/**
	 * 初始化视频转码管线，该函数转码时调用
	 */
	public FilterX264Transcoder(String inputPath, String outputPath, String tempPath, int logLevel, float gop, boolean enableAudioReverb, boolean adjustResolution) {
		super(inputPath, outputPath, tempPath, logLevel, gop, enableAudioReverb, adjustResolution, 2);
		mVideoTranscoder = new VideoTranscoder(inputPath, outputPath, tempPath, logLevel, gop, enableAudioReverb, adjustResolution,2);
	}
	/**
	 * 初始化转码管线
	 * @param param --包含转码参数的字符串，末尾会追加转码模式
	 */
	public FilterX264Transcoder(String inputPath, String outputPath, String tempDir, String param) {
		// E.g. param "a=1" becomes "a=1&mode=transcoder_x264" for both the inherited and the inner
		// pipeline.
		super(inputPath, outputPath, tempDir, param+"&mode=transcoder_x264");
		mVideoTranscoder = new VideoTranscoder(inputPath, outputPath, tempDir, param+"&mode=transcoder_x264");
	}
	@Override
	public int process() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0], Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		}
		if(userSuper){
			return super.process();
		}else{
			// stop and setProgressListener take the same branch, so the pipeline running here is
			// the one they control.
			return mVideoTranscoder.process();
		}
	}
	/**
	 * 结束转码
	 */
	@Override
	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 85, new Class[0], Void.class).isSupported) {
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
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 86, new Class[]{VideoTranscoder.ProgressListener.class}, Void.class).isSupported) {
			return;
		}
		if(userSuper){
			super.setProgressListener(listener);
		}else{
			mVideoTranscoder.setProgressListener(listener);
		}
    }
}
