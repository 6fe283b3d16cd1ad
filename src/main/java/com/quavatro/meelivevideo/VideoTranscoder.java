/*
 * Drives a native transcoder whose constructors only store settings. process creates a native
 * instance, runs it to completion on the calling thread, destroys it and returns its result. It
 * uses config-based creation when a non-empty config string was given, and explicit bitrate,
 * quality and hardware flags otherwise. mHandle, guarded by lock, marks a run in progress: a
 * second process call returns -1 during a run, and stop from another thread asks the native side
 * to stop the current handle.
 */
package com.quavatro.meelivevideo;

public class VideoTranscoder {
	public interface ProgressListener {

		public void progress(int position);
	}
	private String mInputFileName = "";
	private String mOutputPath = "";
	private String mOutputFileName = "";

	/**
	 * The -1 defaults stay in place when the config constructor is used, because that path ignores
	 * them.
	 */
	private int mBitrate = -1;
	private float mVideoQuality = -1;
	private boolean mEnableHardEncode = false;
	private boolean mEnableHardDecode = false;
	private long mHandle = 0;
	private ProgressListener mProgressListener = null;
	
	private Object lock = new Object();
	private int mFlag = 0;
	/**
	 * An empty string selects the parameter path; a null config keeps it empty.
	 */
	private String mConfig = "";
	
	public VideoTranscoder()
	{
	}
	
	public VideoTranscoder(
			String inputFileName, 
			String outputPath, 
			String outputFileName,
			String config)
	{
		mInputFileName = inputFileName;
		mOutputPath = outputPath;
		mOutputFileName = outputFileName;
		if(config != null){
			mConfig = config;
		}
	}
	
	public VideoTranscoder(
			String inputFileName, 
			String outputPath, 
			String outputFileName,
			int bitrate,
			float videoQuality,
			boolean enableHardEncode,
			boolean enableHardDecode,
			int flag)
	{
		mInputFileName = inputFileName;
		mOutputPath = outputPath;
		mOutputFileName = outputFileName;
		mBitrate = bitrate;
		mVideoQuality = videoQuality;
		mEnableHardEncode = enableHardEncode;
		mEnableHardDecode = enableHardDecode;	
		mFlag = flag;
	}

	public VideoTranscoder(
			String inputFileName, 
			String outputPath, 
			String outputFileName,
			int bitrate,
			float videoQuality,
			boolean enableHardEncode,
			boolean enableHardDecode)
	{
		this(inputFileName, outputPath, outputFileName, bitrate, videoQuality, enableHardEncode, enableHardDecode, 0);
	}
	
	private native long createNativeTranscoder(
			String inputFileName, 
			String outputPath, 
			String outputFileName,
			int bitrate,
			float videoQuality,
			boolean enableHardEncode,
			boolean enableHardDecode,
			int flag);
	
	private native long createNativeTranscoderWithConfig(String inputFileName, String outputPath, String outputFileName, String config);
	
	
	private native int startNativeTranscoder(long handle);
	private native int stopNativeTranscoder(long handle);
	
	private native void destroyNativeTranscoder(long inst);
	
	public int process()
	{
		long handle;
		synchronized(lock){
			// Allows only one run per object at a time.
			if (mHandle != 0) {
				return -1;
			}
			if(mConfig.length() > 0){
				mHandle = createNativeTranscoderWithConfig(mInputFileName, mOutputPath, mOutputFileName, mConfig);				
			}
			else{
				mHandle = createNativeTranscoder(
							mInputFileName, 
							mOutputPath, 
							mOutputFileName,
							mBitrate,
							mVideoQuality,
							mEnableHardEncode,
							mEnableHardDecode,
							mFlag);
			}
			// Copied so the blocking native start runs outside the lock, which lets stop take the
			// lock meanwhile.
			handle = mHandle;
		}
		if (handle != 0) {
			int ret = startNativeTranscoder(handle);
			// Destroys through the local copy, so cleanup still happens after stop has already
			// cleared mHandle.
			destroyNativeTranscoder(handle);
			synchronized(lock){
				mHandle = 0;
			}
			return ret;
		}
		else {
			// Creation returned 0. mHandle stays 0, so a later process call can retry.
			return -1;
		}
	}
	
	public void stop()
	{
		synchronized(lock){
			if (mHandle != 0) {
				stopNativeTranscoder(mHandle);
			}
			mHandle = 0;
		}
	}
	
	public void setProgressListener(ProgressListener listener){
		mProgressListener = listener;
	}
	
	private void processInfo(String str) {
		if(mProgressListener != null){
			// Integer.parseInt turns "42" into 42 and throws NumberFormatException for non-numeric
			// text, which propagates to the caller.
			mProgressListener.progress(Integer.parseInt(str));;
		}
	} 
}
