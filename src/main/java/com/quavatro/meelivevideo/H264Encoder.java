/*
 * Wraps an Android MediaCodec as an H.264 or HEVC hardware encoder, fed either from a direct
 * ByteBuffer holding one YUV420 frame or from an input Surface the codec creates. The constructor
 * configures and starts the codec. Each inputDataDone call then applies any pending rebuild,
 * queues the buffered frame, and drains every ready output. The first output after each (re)start
 * is kept as SPS/PPS; later outputs go through sendOutputData, which may prefix SPS/PPS on key
 * frames, tracks the output byte rate and passes the byte count to the native outputDataDone.
 * Nothing is processed until setRecordMP4 has been called. The codec choice and colour format are
 * static, so they are shared by every instance.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.device_adapt.AdaptFeature;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import junit.framework.Assert;

public class H264Encoder {

	private final static String TAG = "H264/H265Encoder-java";
	private MediaCodec mediaCodec;
	private MediaFormat mMediaFormat;
	/**
	 * Replaced on every rebuild in surface mode, so a producer must re-read it when
	 * SurfaceChnageListener fires.
	 */
	public Surface curEncoderSurface;//编码器输入surface
	enum SocId {
		Unknown,
		HuaweiK3,
		Intel
	};
	
	/**
	 * Static, so a value set through setColorFormat applies to every encoder built afterwards; it
	 * is only used when the source is a buffer, not a surface.
	 */
	@SuppressLint("NewApi")
	private static int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	private static SocId mSocId = getSocId();
	/**
	 * Read only in the constructor; turning it on takes effect only if the device config also
	 * reports hardware HEVC support.
	 */
	public static boolean isHevcEnable = false;//默认关闭hevc硬编码
	/**
	 * Static and overwritten by each constructor, so the static helpers (getName,
	 * supportColorFormat) follow the codec type of the most recently built encoder.
	 */
	private static boolean use265 = false;
	
	/**
	 * Both are sized to one YUV420 frame (width*height*3/2); mOutputBuffer is refilled from
	 * position 0 for each output and handed to native code by length.
	 */
	private ByteBuffer mOutputBuffer, mInputBuffer;
	private int mInputSize;
	private long mNativeContext; // accessed by native methods
	/**
	 * Holds the first output buffer of the current codec instance; every rebuild sets it back to
	 * null so the new codec's config data is captured again.
	 */
	private byte[] mSpsPps = null;
	
	/**
	 * Of these link types only DEFAULT_LINK is tested, and only to allow the AVC high profile.
	 */
	static final int ZEGO_LINK = -100;
	static final int PW_LINK = -200;
	static final int DEFAULT_LINK = -300;
	static final int KRNS_LINK = -400;
	
	/**
	 * Values returned by getColorFormat to describe the raw frame layout.
	 */
	private static final int YUV_I420 = 1;
	private static final int YUV_YV12 = 2;
    private static final int YUV_NV12 = 4;
	private static final int YUV_NV21 = 3;
	
	private boolean useSurfaceSource = false;
	/**
	 * Sliding window state for checkDataRate: total bytes in the window, the window start time,
	 * and the queued sizes and arrival times of the samples in it.
	 */
	private long checkDataSize = 0;
    private long startCheckTime = 0;
	
    private ConcurrentLinkedQueue<Integer> sizeQueue = new ConcurrentLinkedQueue<Integer>();
    private ConcurrentLinkedQueue<Long> timeQueue = new ConcurrentLinkedQueue<Long>();
	
	public interface SurfaceChnageListener{//producer更新surface
		void onEncodeSurfaceChanged();
	}
	
    private SurfaceChnageListener scListener = null;
	
	/**
	 * True only when isScreenCap is 2, which also implies surface mode, so the low-rate reset is
	 * only ever acted on in the surface branch of updateBitrate.
	 */
	private boolean checkDataRate = false;
    /**
     * Counts rate samples below 20 KB/s; set back to zero only by a sample at or above that rate.
     */
    private int lowDataCount = 0;
    private boolean needResetEncoder = false;
    private long lastRestEncoderTime = 0;
	private static final int CHECK_OUT_DATARATE_PERIOD_MSECOND = 10*1000;//统计输出码率的时间间隔
	private int mNewBitrate;
	
	private long lastEstBitRate = 0; // 上次编码器设置的码率，单位是bps（bit per second）
	private boolean needUpdateEncodeBitRate = false;
	
	/**
	 * initPtsDiff is the first positive input pts in ms; getInitPts is the first output
	 * presentation time in µs. Output pts is initPtsDiff plus the elapsed output time.
	 */
	private int initPtsDiff = -1;
	private long getInitPts = 0;
	private long lastUpdateEncodeBitrateTime = 0;
	private int recordMp4State = 0;// 0:未设置，不处理数据；1：关键帧前附加SPS和PPS输出；2：录制MP4，SPS和PPS单独输出
	private long inputCounts = 0;
	private long outputCounts = 0;
	/**
	 * True only if configure succeeded; inputDataDone returns at once and close skips stop() while
	 * it is false.
	 */
	private boolean mIsValid = false;

	/**
	 * Builds, configures and starts the codec. A failure in create or configure is caught and
	 * leaves mIsValid false instead of throwing. The bitrate is kept in mMediaFormat so later
	 * rebuilds can reuse the same format.
	 */
	@SuppressLint("NewApi")
	public H264Encoder(int width, int height, int frameRate, int bitrate, int iFrameInterval, int isScreenCap, boolean useDefaultIFrameInterval, int linkType) {
		SDKToolkit.INKELOGE("ljc","new H264Encoder isScreenCap:"+isScreenCap);
		// Any positive isScreenCap selects the surface input; only the value 2 also turns on
		// output-rate monitoring.
		useSurfaceSource = (isScreenCap > 0);
		checkDataRate = isScreenCap == 2;
		// One YUV420 frame: 1280x720 gives 1280*720*3/2 = 1382400 bytes.
		mInputSize = width * height * 3 / 2;
		mInputBuffer = ByteBuffer.allocateDirect(mInputSize);
		mOutputBuffer = ByteBuffer.allocateDirect(mInputSize);
		SDKToolkit.INKELOGE(TAG, "H264Encoder: getHevcEnable:"+isHevcEnable);
		SDKToolkit.INKELOGE(TAG, "H264Encoder: supportHW265Enc:"+AdaptConfigMgr.getInstance().getHwHevcEnc());
		if (isHevcEnable && (AdaptConfigMgr.getInstance().getHwHevcEnc() == 1)) {//开启hevc且设备支持hevc硬编码
			use265 = true;
		}else {
			use265 = false;
		}
		SDKToolkit.INKELOGE(TAG, "H264Encoder: use265:"+use265);
		try {

			// If creation throws, mediaCodec stays null; the configure call below then throws,
			// which is caught and leaves mIsValid false.
			if (use265) {
				mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
			}else {
				mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		MediaFormat format = null;
		if (use265) {
			format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height);
		}else {
			format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
		}

		// With the default interval a key frame is asked for every 3 seconds and no bitrate mode
		// is set; otherwise the caller's interval is used, plus a bitrate mode on API 21 and
		// later.
		if(useDefaultIFrameInterval){
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
		}else{
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				SDKToolkit.INKELOGE("ljc", "set BITRATE_MODE");
				format.setInteger(MediaFormat.KEY_BITRATE_MODE, getBitRateMode());
			}
		}
		format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);

		// A surface input needs COLOR_FormatSurface; buffer input uses the shared mColorFormat,
		// whose layout must match what is written into mInputBuffer.
		if (useSurfaceSource) {
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		}else {
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
		}
		SDKToolkit.INKELOGE("lmm", "Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT
		+"getProfileMode : "+ AdaptConfigMgr.getInstance().getProfileMode()
		+"linkType: "+linkType);
		if (use265) {
			// HEVC takes the first profile/level pair advertised by the first HEVC encoder that
			// selectCodec finds.
			MediaCodecInfo codecInfo = selectCodec(MediaFormat.MIMETYPE_VIDEO_HEVC);
			MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
			for (int i = 0; i < capabilities.profileLevels.length; i++) {
				SDKToolkit.INKELOGE("qjf","capabilities.profileLevels:"+capabilities.profileLevels[i]);
			}
			format.setInteger(MediaFormat.KEY_PROFILE, capabilities.profileLevels[0].profile);
			format.setInteger(MediaFormat.KEY_LEVEL, capabilities.profileLevels[0].level);
			format.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
		}else {
			// High profile needs API 24 or later, profile mode 1 in the device config, and the
			// default link; every other case uses baseline.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					&& (AdaptConfigMgr.getInstance().getProfileMode() == 1)
					&&(linkType == DEFAULT_LINK)
					) {//默认链路且配置开启时使用high profile
				format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
				format.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
			}else {
				format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
			}
			//设置编码器level为3.1
			format.setInteger(MediaFormat.KEY_LEVEL,MediaCodecInfo.CodecProfileLevel.AVCLevel31);
		}

		// Kept for rebuilds, which change only the bitrate or size and reuse every other key.
		mMediaFormat = format;
		lastEstBitRate = bitrate;
		mNewBitrate = bitrate;
		try {
			Log.i(TAG, "set color format to " + formatColorFormat(mColorFormat));
			mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mIsValid = true;
		} catch (Exception e) {
			e.printStackTrace();
			mIsValid = false;
		}
		// MediaCodec allows createInputSurface only between configure and start, so this step has
		// to stay in this place.
		if (useSurfaceSource) {
			try {
				curEncoderSurface = mediaCodec.createInputSurface();
			} catch (Exception e) {
				SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
			}
			SDKToolkit.INKELOGE("ljc", "mediaCodec createInputSurface:"+curEncoderSurface);
		}
		if (mIsValid) {
			try {
				mediaCodec.start();
			} catch (Exception e) {
				SDKToolkit.INKELOGE(TAG, "mediaCodec.start() failed");
				e.printStackTrace();
			}
		}
	}

	public void setSurfaceChnageListener(SurfaceChnageListener listener){
		scListener = listener;
	}

	/**
	 * Defaults to VBR unless the device config forces a different OMX bitrate mode.
	 */
	private int getBitRateMode(){
		int omx_bitrate_mode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
		if (AdaptConfigMgr.getInstance().isOmxBitrateModeEnable()) {
			omx_bitrate_mode = AdaptConfigMgr.getInstance().getOmxBitrateMode();
			SDKToolkit.INKELOGE("ljc", "mediaCodec use force bitrate mode:" + omx_bitrate_mode);
		}
		SDKToolkit.INKELOGE("ljc", "mediaCodec use bitrate mode:" + omx_bitrate_mode);
		return omx_bitrate_mode;
	}
	/**
	 * Always records the target in mNewBitrate, but flags a rebuild only when it differs from the
	 * last applied rate by more than 20480 bps and over a second has passed since the last flag.
	 * Example: applied 800000, new 810000 gives a difference of 10000, so no rebuild, yet the next
	 * rebuild for another reason will use 810000.
	 */
	private void setNewBitrate(int bitrate) {
		Log.i(TAG, "set new bitrate to " + bitrate);
		mNewBitrate = bitrate;
		long now = System.currentTimeMillis();

		// 检查是否需要更新编码码率
		if ((Math.abs((long)bitrate - lastEstBitRate) > 20 * 1024) && (now - lastUpdateEncodeBitrateTime > 1000)) {
			lastEstBitRate = bitrate;
			needUpdateEncodeBitRate = true;
			lastUpdateEncodeBitrateTime = now;
			SDKToolkit.INKELOGE("lhf", "update est bitrate:" + bitrate);
		}
	}

	/**
	 * Returns bytes per second over a window of more than 10 s, or 0 until the window is that
	 * long. The first sample only marks the start; each later one queues its arrival time. Once
	 * the window is full the oldest size is dropped and the start moves to the next arrival, so
	 * the window slides one sample per call. Example: 614400 bytes over 12000 ms gives
	 * 614400*1000/12000 = 51200 B/s.
	 */
	private long checkDataRate(int size){
		long rate = 0;
		long now = System.currentTimeMillis();
		sizeQueue.add(size);
        if(startCheckTime == 0){
            startCheckTime = now;
        }else{
            timeQueue.add(now);
        }
		checkDataSize += size;
		long period = now - startCheckTime;
		if(period > CHECK_OUT_DATARATE_PERIOD_MSECOND){
			rate = (checkDataSize*1000)/period;
			int tmpsize = sizeQueue.remove();
			checkDataSize -= tmpsize;
			startCheckTime = timeQueue.remove();
		}
		return rate;
	}

	/**
	 * Full teardown and rebuild with mNewBitrate and a new input surface. The listener is told
	 * before start so the producer can switch to the new surface; any failure is only logged.
	 */
	@SuppressLint("NewApi")
	private void resetVideoCodec() {
		
		try {
			SDKToolkit.INKELOGE(TAG, "resetVideoCodec"); 
			mediaCodec.stop();
			mediaCodec.release();
			// Cleared so the first output of the new codec is captured as SPS/PPS rather than sent
			// as a frame.
			mSpsPps = null;
			if(curEncoderSurface != null) {
				curEncoderSurface.release();
				curEncoderSurface = null;
			}
			if (use265) {
				mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
			}else {
				mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			}
			mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);
			mediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			try {	
				curEncoderSurface = mediaCodec.createInputSurface();
			} catch (Exception e) {
				SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
			}		
			SDKToolkit.INKELOGE("ljc", "mediaCodec re createInputSurface:"+curEncoderSurface);
			if (scListener != null) {
				scListener.onEncodeSurfaceChanged();
			}
			
			mediaCodec.start();
			SDKToolkit.INKELOGE("ljc", "resetVideoCodec reset encoder OK!");
		} catch (Throwable t) {
			t.printStackTrace();
			Log.i(TAG, "set new bitrate failed!");
		}
	}

	/**
	 * Applies pending flags on the calling thread before a frame is handled. Surface mode rebuilds
	 * for either a low-rate reset or a bitrate change and recreates the surface; buffer mode
	 * rebuilds only for a bitrate change and keeps no surface. The flags are cleared even if the
	 * rebuild failed, so a failure is not retried.
	 */
	@SuppressLint("NewApi")
	private void updateBitrate() {
		if(useSurfaceSource){//surface source情况
			if(needResetEncoder || needUpdateEncodeBitRate){
				//重新创建编码器，并重建输入surface
				try {
					mediaCodec.stop();
					mediaCodec.release();
					mSpsPps = null;
					if(curEncoderSurface != null) {
						curEncoderSurface.release();
						curEncoderSurface = null;
					}
					if (use265) {
						mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
					}else {
						mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
					}
					mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);
					mediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					if (useSurfaceSource) {
						try {	
							curEncoderSurface = mediaCodec.createInputSurface();
						} catch (Exception e) {
							SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
						}		
						SDKToolkit.INKELOGE("ljc", "mediaCodec re createInputSurface:"+curEncoderSurface);
						if (scListener != null) {
							scListener.onEncodeSurfaceChanged();
						}
					}
					
					mediaCodec.start();
					SDKToolkit.INKELOGE("ljc", "updateBitrate reset encoder OK!");
				} catch (Throwable t) {
					t.printStackTrace();
					Log.i(TAG, "set new bitrate failed!");
				}
						
				needResetEncoder = false;
				needUpdateEncodeBitRate = false;
				
				return;
			}
		}	
		
		if (needUpdateEncodeBitRate) {
			Log.i(TAG, "new bitrate: " + mNewBitrate);
			try {
				mediaCodec.stop();
				mediaCodec.release();
				mSpsPps = null;

				if (use265) {
					mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
				}else {
					mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
				}
				mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);
				mediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				mediaCodec.start();
				
				Log.i(TAG, "set new bitrate OK!");
			} catch (Throwable t) {
				t.printStackTrace();
				Log.i(TAG, "set new bitrate failed!");
			}
			
			needUpdateEncodeBitRate = false;
		}
	}
	
	@Override
	public void finalize() {
		Log.i(TAG, "finalize");	
		close();
	}
	
	/**
	 * Stops only a codec that was configured, then releases and nulls it; a second call finds the
	 * fields null and does nothing more.
	 */
	@SuppressLint("NewApi")
	public void close() {
		try {			
			if (mediaCodec != null) {
				if (mIsValid) {
					mediaCodec.stop();
				}
				mediaCodec.release();
				mediaCodec = null;
			}
			if (curEncoderSurface != null) {
				curEncoderSurface.release();
				curEncoderSurface = null;
			}

			SDKToolkit.INKELOGE("ljc", "mediaCodec closed");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only for a HuaweiK3 SoC or for API level 16 exactly, and only if neither the
	 * manufacturer nor the model matched one of the listed exclusions first; getColorFormat uses
	 * it to choose NV21 over NV12.
	 */
	public static boolean isSpecialModel() {
		
		if (Build.MANUFACTURER.compareToIgnoreCase("HTC") == 0) {
			return false;
		}

		if (Build.MANUFACTURER.compareToIgnoreCase("Xiaomi") == 0) {
			return false;
		}
		
		if (Build.MODEL.compareToIgnoreCase("GT-I9100") == 0) {
			return false;
		}
		
		if (mSocId == SocId.Intel) {
			return false;
		}
		
		if (mSocId == SocId.HuaweiK3) {
			Log.e(TAG, "LYN-----SocId :" + mSocId);
			return true;
		}

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Maps the codec colour constant to the native YUV layout code; the default branch fails the
	 * assertion and throws.
	 */
	private static int getColorFormat() {
		int colorFmt = YUV_NV12;
		
		switch (mColorFormat) {
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			colorFmt = YUV_I420;
			break;
			
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			if (isSpecialModel()) {
				Log.e(TAG, "LYN------is SpecialModel");
				colorFmt = YUV_NV21;
			}else {
				Log.e(TAG, "LYN------is not SpecialModel");
				colorFmt = YUV_NV12;
			}
			break;
		
		default:
			Assert.assertTrue("invalid color format!", false);
		}

		return colorFmt;
	}
	
	/**
	 * Takes the byte count now in mOutputBuffer from position 0, whether the bytes form a key
	 * frame, and the output pts in ms.
	 */
	private native void outputDataDone(int length, boolean isKeyFrame, int ptsMs, long timestamp);

	private static SocId getSocId() {
		return SocId.Unknown;
	}

	@SuppressLint("NewApi")
	private static String getName() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			MediaCodecInfo code;
			if (use265) {
				code = selectCodec(MediaFormat.MIMETYPE_VIDEO_HEVC);
			}else {
				code = selectCodec(MediaFormat.MIMETYPE_VIDEO_AVC); 
			}
			return code.getName();
		}else {
			return null;
		}
	}
	
	@SuppressLint("NewApi")
	public static void setColorFormat(int colorFormat) {
		boolean bOK = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
				colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
		Assert.assertTrue("invalid color format", bOK);
		 
		Log.i(TAG, "preferred color format: " + formatColorFormat(colorFormat));
		mColorFormat = colorFormat;
	}
	
	@SuppressLint("NewApi")
	public void ResetMedaiCodec(int width, int height){
		SDKToolkit.INKELOGE("lzq", "ResetMedaiCodec width:"+ width + "height:"+height);
		try {
			mediaCodec.stop();
			mediaCodec.release();
			mSpsPps = null;
			if(curEncoderSurface != null) {
				curEncoderSurface.release();
				curEncoderSurface = null;
			}
			if (use265) {
				mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
			}else {
				mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			}
			mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
			mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
			mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mNewBitrate);
			mediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			try {	
				curEncoderSurface = mediaCodec.createInputSurface();
			} catch (Exception e) {
				SDKToolkit.INKELOGE(TAG, "Create InputSurface failed");
			}		
			SDKToolkit.INKELOGE("ljc", "mediaCodec re createInputSurface:"+curEncoderSurface);
			if (scListener != null) {
				scListener.onEncodeSurfaceChanged();
			}
                     
			mediaCodec.start();
			SDKToolkit.INKELOGE("ljc", "ResetMedaiCodec reset encoder OK!");
		} catch (Throwable t) {
			t.printStackTrace();
			Log.i(TAG, "set new bitrate failed!");
		}
	}

	@SuppressLint("NewApi")
	public void setRecordMP4(boolean isRecord) {
		if (isRecord) {
			recordMp4State = 2;
		} else {
			recordMp4State = 1;
		}
		SDKToolkit.INKELOGE("ljc", "setRecordMP4 isRecord:"+isRecord+" recordMp4State:"+recordMp4State);
	}

	@SuppressLint("NewApi")
	public static boolean supportColorFormat(int colorFormat) {
		
		MediaCodecInfo codeInfo;
		if (use265) {
			 codeInfo = selectCodec(MediaFormat.MIMETYPE_VIDEO_HEVC);
		}else {
			 codeInfo = selectCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
		}
		if (codeInfo == null) {
			return false;
		}

		MediaCodecInfo.CodecCapabilities capabilities;
		if (use265) {
			 capabilities = codeInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
		}else {
			 capabilities = codeInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
		}

		for (int i = 0, n = capabilities.colorFormats.length; i < n; ++i) {
			if (capabilities.colorFormats[i] == colorFormat) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reads byte 4, so output must begin with a 4-byte start code and be at least 5 bytes long.
	 * HEVC type is bits 1..6: 0x26 gives (0x26&0x7E)>>1 = 19, an IDR. H.264 type is the low 5
	 * bits: 0x65&0x1f = 5 (IDR); type 6 (SEI) at the front is counted as a key frame too.
	 */
	private boolean isKeyFrame(byte[] filterOutput) {
		boolean isKeyFrame = false;
		if (use265) {
			int naluType = (filterOutput[4] & 0x7E) >> 1;
			//19、20为IDR帧
			if(naluType == 19 || naluType == 20){
				isKeyFrame = true;
			}
		}else {
			int naluType = (filterOutput[4] & 0x1f);
			if(naluType == 5 || naluType == 6){
				isKeyFrame = true;
			}
		}
		return isKeyFrame;
	}

	@SuppressLint("NewApi")
	private void inputDataDone(int ptsMs, long timestamp) {
		try {
			if (!mIsValid) {
				Log.i(TAG, "invalid state, return");
				return;
			}
			if (recordMp4State == 0) {
				return;
			}
			updateBitrate();
			
			// The first positive input pts becomes the base that output timestamps are rebuilt
			// from.
			if (initPtsDiff == -1 && ptsMs > 0) {
				initPtsDiff = ptsMs;
			}
			
			ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
			
			if(!useSurfaceSource){// old buffer source case
				
				
				ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
				
				// Tries without waiting, then waits up to 200000 µs (200 ms); if still no buffer
				// is free the frame is dropped.
				int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
				if(inputBufferIndex<0){
					inputBufferIndex = mediaCodec.dequeueInputBuffer(200000);
				}
				if (inputBufferIndex >= 0) {

					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
					inputBuffer.clear();
					mInputBuffer.rewind();
					inputBuffer.put(mInputBuffer);
	
					// The whole mInputSize bytes are queued; pts is converted from ms to µs.
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, mInputSize, ptsMs*1000L, 0);	
					inputCounts++;
				}
			}
			
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
			while(outputBufferIndex >=0 ) {
				if (getInitPts == 0 && initPtsDiff > 0) {
					getInitPts = info.presentationTimeUs;
				}
				
				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
								
				// The first output after each (re)start is taken as the codec config data; it is
				// sent on only in state 2, as a non-key buffer with pts 0.
				if (mSpsPps == null) {
					mSpsPps = new byte[info.size];
					outputBuffer.get(mSpsPps);
					SDKToolkit.INKELOGE("ljc", "SPS and PPS is saved, size: "+info.size);
					//set sps&pps
					if (recordMp4State == 2) {
						mOutputBuffer.rewind();
						mOutputBuffer.put(mSpsPps);
						outputDataDone(mOutputBuffer.position(), false, 0, timestamp);
					}
				}else {
					byte[] filterOutput = new byte[info.size];
					outputBuffer.get(filterOutput);

					// Output pts in ms: with initPtsDiff 1000, getInitPts 1000000 µs and
					// presentationTimeUs 1500000, the result is 1000 + 500000/1000 = 1500. It is 0
					// if no positive input pts has been seen yet.
					sendOutputData(filterOutput, (initPtsDiff > 0) ?
							(int) (initPtsDiff + (info.presentationTimeUs - getInitPts) / 1000) : 0,
							timestamp);
					Log.i(TAG, "dequeueOutputBuffer===========================outputCounts======="+outputCounts+"=========================ptsMs======="+ptsMs);
					outputCounts++;
				}

				// Each buffer must be returned so the codec can reuse it; the loop ends when no
				// output is ready.
				mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
				outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
	
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Assembles the packet in mOutputBuffer: in state 1 SPS/PPS go before a key frame, then the
	 * frame itself, and the total length goes to native code.
	 */
	private void sendOutputData(byte[] filterOutput, int ptsMs, long timestamp) {
		mOutputBuffer.rewind();
		boolean isKeyFrame = false;
		if (isKeyFrame(filterOutput)) {
			if (recordMp4State == 1) {
				mOutputBuffer.put(mSpsPps);
			}
			isKeyFrame = true;
		}
		
		if(checkDataRate){
			long dataRate = checkDataRate(filterOutput.length);
			//输出码率小于20KB/s，发送需要reset命令
			if(dataRate>0 && dataRate < 20 * 1024){
				SDKToolkit.INKELOGE("ljc","Bps is low cur:"+dataRate);
				lowDataCount++;
				// After 60 low samples a reset is flagged at most once per 5 minutes;
				// updateBitrate acts on it at the next inputDataDone.
				if(lowDataCount>=60){
					long now = System.currentTimeMillis();
					if(now - lastRestEncoderTime > (5*60*1000)){//5min
						lastRestEncoderTime = now;
						SDKToolkit.sdkLogString(5,"continuous low data need reset encoder");
						SDKToolkit.INKELOGE("ljc","continuous low data need reset encoder");
						needResetEncoder = true;
					}else{
						SDKToolkit.INKELOGE("ljc","do not reset encoder too frequently");
					}
				}
			}else if (dataRate >= 20 * 1024){
				lowDataCount = 0;
			}
		}
						
		mOutputBuffer.put(filterOutput);
		outputDataDone(mOutputBuffer.position(), isKeyFrame, ptsMs, timestamp);
	}
	
	/**
	 * Log text for a colour constant; values not listed are shown in hex.
	 */
	private static String formatColorFormat(int colorFormat) {
		String description = null;
		
		switch (colorFormat) {
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface:
			description = "COLOR_FormatSurface";
			break;
		
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			description = "COLOR_FormatYUV420Planar";
			break;
			
		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			description = "COLOR_FormatYUV420SemiPlanar(NV12)";
			break;
			
		case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
			description = "COLOR_QCOM_FormatYUV420SemiPlanar";
			break;
			
		case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			description = "COLOR_TI_FormatYUV420PackedSemiPlanar";
			break;
		
		default:
			description = "Unknown color format: " + Integer.toHexString(colorFormat);
		}
		
		return description;
	}

	@SuppressLint("NewApi")
	private static String formatProfileLevel(CodecProfileLevel profileLevel) {

		String description = null;

		String profile = "Unknown profile";
		switch (profileLevel.profile) {
		case CodecProfileLevel.AVCProfileBaseline:
			profile = "AVCProfileBaseline";
			break;
		
		case CodecProfileLevel.AVCProfileMain:
			profile = "AVCProfileMain";
			break;
		
		case CodecProfileLevel.AVCProfileExtended:
			profile = "AVCProfileExtended";
			break;
			
		case CodecProfileLevel.AVCProfileHigh:
			profile = "AVCProfileHigh";
			break;
			
		case CodecProfileLevel.AVCProfileHigh10:
			profile = "AVCProfileHigh10";
			break;
			
		case CodecProfileLevel.AVCProfileHigh422:
			profile = "AVCProfileHigh422";
			break;
			
		case CodecProfileLevel.AVCProfileHigh444:
			profile = "AVCProfileHigh444";
			break;
		}
		
		String level = "Unknown level";
		switch (profileLevel.level) {
		case CodecProfileLevel.AVCLevel1:
			level = "Level 1";
			break;
			
		case CodecProfileLevel.AVCLevel1b:
			level = "Level 1b";
			break;
			
		case CodecProfileLevel.AVCLevel11:
			level = "Level 1.1";
			break;
			
		case CodecProfileLevel.AVCLevel12:
			level = "Level 1.2";
			break;
			
		case CodecProfileLevel.AVCLevel13:
			level = "Level 1.3";
			break;
			
		case CodecProfileLevel.AVCLevel2:
			level = "Level 2";
			break;
			
		case CodecProfileLevel.AVCLevel21:
			level = "Level 2.1";
			break;
			
		case CodecProfileLevel.AVCLevel22:
			level = "Level 2.2";
			break;
			
		case CodecProfileLevel.AVCLevel3:
			level = "Level 3";
			break;
			
		case CodecProfileLevel.AVCLevel31:
			level = "Level 3.1";
			break;
			
		case CodecProfileLevel.AVCLevel32:
			level = "Level 3.2";
			break;
			
		case CodecProfileLevel.AVCLevel4:
			level = "Level 4";
			break;
			
		case CodecProfileLevel.AVCLevel41:
			level = "Level 4.1";
			break;
			
		case CodecProfileLevel.AVCLevel42:
			level = "Level 4.2";
			break;
			
		case CodecProfileLevel.AVCLevel5:
			level = "Level 5";
			break;
			
		case CodecProfileLevel.AVCLevel51:
			level = "Level 5.1";
			break;
			
		default:
			level = "Unknown level: " + Integer.toHexString(profileLevel.level);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(profile);
		sb.append(", ");
		sb.append(level);
		
		description = sb.toString();
		return description;
	}
	
	@SuppressLint("NewApi")
	private static MediaCodecInfo selectCodec(String mimeType) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaCodecInfo[] codecInfoArray = null;
			try{
				MediaCodecList codecLlist = new MediaCodecList(MediaCodecList.ALL_CODECS);
				codecInfoArray = codecLlist.getCodecInfos();
			}catch (Exception e){
				codecInfoArray = new MediaCodecInfo[0];
				SDKToolkit.INKELOGE("ljc", "Catch Exception:" + e.toString());
			}
			for (int k = 0; k < codecInfoArray.length; k++) {
				MediaCodecInfo codecInfo = codecInfoArray[k];
				if (codecInfo.isEncoder()) {
					String[] types = codecInfo.getSupportedTypes();
					for (int j = 0; j < types.length; j++) {
						if (types[j].equalsIgnoreCase(mimeType)) {
							SDKToolkit.INKELOGE("ljc", "new get " + mimeType + " codec in:" + k);
							return codecInfo;
						}
					}
				}
			}
		}else {
			int numCodecs = MediaCodecList.getCodecCount();
			for (int i = 0; i < numCodecs; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

				if (codecInfo.isEncoder()) {
					String[] types = codecInfo.getSupportedTypes();
					for (int j = 0; j < types.length; j++) {
						if (types[j].equalsIgnoreCase(mimeType)) {
							return codecInfo;
						}
					}
				}
			}
		}

		return null;
	}

	@SuppressLint("NewApi")
	public static void dumpH264EncoderInfo() {
		MediaCodecInfo codeInfo = selectCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
		Log.i(TAG, "encoder name: " + codeInfo.getName());
		
		MediaCodecInfo.CodecCapabilities capabilities = codeInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
		
		int n = capabilities.colorFormats.length;
		Log.i(TAG, "supported color format by H.264 encoder:");
		for (int i = 0; i < n; ++i) {
			Log.i(TAG, formatColorFormat(capabilities.colorFormats[i]));
		}
		
		n = capabilities.profileLevels.length;
		Log.i(TAG, "supported profile level by H.264 encoder:");
		for (int i = 0; i < n; ++i) {
			Log.i(TAG, formatProfileLevel(capabilities.profileLevels[i]));
		} 
	}

	@SuppressLint("NewApi")
	public static void dumpCodecInfo(boolean onlyEncoder) {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

			Log.i(TAG, "codec name: " + codecInfo.getName());
			
			if (codecInfo.isEncoder()) {
				Log.i(TAG, "encoder");
			}
			else {
				if (onlyEncoder) {
					continue;
				}
				
				Log.i(TAG, "decoder");
			}
			
			String[] types = codecInfo.getSupportedTypes();
			Log.i(TAG, "\tsupported types:");
			for (int j = 0; j < types.length; ++j) {
				Log.i(TAG, "\t\t" + types[j]);
			}
		}
	}

	public static boolean get_hardware_encoder_enable() {

		return AdaptFeature.getInstance().mHardware_encoder_enable;

	}

	public static boolean support_hardware_white_list() {

		return AdaptConfigMgr.getInstance().SupportHardcode();

	}
	/**
	 * Same device-config test the constructor uses, together with isHevcEnable, to choose HEVC.
	 */
	public static boolean support_hw265enc_white_list() {

		return AdaptConfigMgr.getInstance().getHwHevcEnc() == 1;
	}
}
