/*
 * Static JNI entry points for offline media work: reading a file's size, duration and bitrate,
 * converting, cutting, mixing, splitting and joining audio and video, and producing thumbnails,
 * WebP and GIF images, plus a few GL pixel-buffer and video-filter calls. There is no Java logic:
 * every call goes straight to native code, and most return an int status. Nothing here loads the
 * native libraries, so VideoEngine.loadLibraries (or its directory overload) must have succeeded
 * first, or the first call throws UnsatisfiedLinkError.
 */
package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoEffect {
	/**
	 * No method here reads it, because native methods have no Java body in which to check a patch
	 * redirect.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	// 获取视频播放的宽度
	public static native int getVideoWidth(String videopath);

	// 获取视频播放的高度
	public static native int getVideoHeight(String videopath);

	// 获取视频播放的时长（单位s）
	public static native long getVideoDuration(String videopath);
	
	/**
	 * @brief 获取视频码率(单位: k)
	 * @param[in] videopath 输入文件路径
	 */
	public static native long getVideoBitrate(String videopath);

	// 将PCM转换为MP4格式的文件
	public static native int transAudio(String inputAudioPath, String outVideoPath);

	// 将PCM转换为M4A格式的文件(输出采样率为44100Hz,双声道AAC)
	public static native int transM4a(String inputAudioPath, String outM4aPath, int bForHttp);

	public static native int composeM4a(String inputPath, String outM4aPath);

	// 讲M4A 分离出AAC
	public static native int extractAudioTrack(String inputM4aPath, String outAacPath);

	// 讲M4A 分离出MP4
	public static native int extractVideoTrack(String inputVideoPath, String outAacPath);

	// 混音(输入48000，双声道，16位，PCM，输出44100 双声道16位PCM) 混音音量各为50%
	public static native int mixAudio(String inputPcmPath1, String inputPcmPath2, String outPcmPath);

	// 截取视频
	public static native int interceptVod(String inputVideoPath, long startTime, long endTime, String outputVideoPath);

	// 添加背景音乐
	public static native int mixBackgroundMusic(String inputVideoPath, String inputMusicPath, String outputVideoPath);

	// 截取音乐指定时长
	public static native int cutAudioDuration(String intputMusicPath, String outputMusicPath, String formate, String durStr,
											  boolean truncate);

	// 添加背景音乐-可设置音量，音量为0~100
	public static native int mixBackgroundMusicWithVolume(String inputVideoPath, int iVideoVolume,
														  String inputMusicPath, int iMusicVolume, int isSaveOriginAudio, String outputVideoPath);

	// 添加背景音乐-可设置音量，音量为0~100
	public static native int mixBackgroundMusicWithVolume3(String inputVideoPath, int iVideoVolume,
														   String inputMusicPath, int iMusicVolume, int iLoopPlay, String outputVideoPath);

	// 提取纯无声视频 去除音频流
	public static native int dropMP4FileAudioTrack(String inputVideoPath, String outputVideoPath);

	// 将点绘制的轨迹 合成视频 输出6p的视频 input : m4a
	public static native int synthetizeAudioVideoFile(String absolutePath, String absolutePath1, String absolutePath2);

	// rap处理部分
	public static native int rapProcess(String beatPath, String musicPath, String lyricsPath, String lyric_json,
			String rhythmfactor, String scense, String video_effect, String audio_effect, String output);

	// 水波纹效果
	static public native int videoFilterProcess(String inputPath, String outputPath, String maskPath, String audioPath,
			int isFlip);

	/**
	 * Returns only an int, so no frame data comes back to Java through the call itself.
	 */
	static public native int obtainVideoAnyFrame(String path, long timestamp, String date);

	static public native int obtainVideoFirstFrame(String path, String date);

	// 点绘制
	static public native int videoInverteProcess(String path, String date, String audiopath);

	// 点绘制的滤镜
	static public native int videoInverteProcessExt(String path, String date, String audiopath, int isFlip, float gaussianRadius,
			boolean filter);

	/**
	 * The count travels apart from the array, and nothing in Java checks it against
	 * fileList.length.
	 */
	static public native int concatVideoFiles(String[] fileList, int iFileCounts, String audiopath);

	/**
	 * @brief 从内存帧数据生成WebP格式文件.
	 * @param[in] frameData 输入RGBA帧数据.
	 * @param[in] width 输入帧数据宽度.
	 * @param[in] height 输入帧数据高度.
	 * @param[in] quality 输出WebP文件的压缩质量(1-100).
	 * @param[in] webPFilePath 输出WebP格式文件路径.
	 * @return 0表示成功, <0表示失败.
	 */
	static public native int compileWebp(byte[] frameData, int width, int height, int quality, String webPFilePath);

	static public native int createVideoThumbs(String srcMp4, String destDirectory, long countPerSec, long count, double scale);

	static public native int rescaleImage(String srcImage, String destImage, int w, int h, int bKeepAspectRatio, int iQuality);

	static public native int GenWebP(String yuvFile, String webpFile, long startPTS, int maxThumbnails, int scale);

	/**
	 * @brief 视频转码
	 * @param[in] inputFile 原始视频文件
	 * @param[in] outputFile 输出视频文件位置
	 * @param[in] mediacodec 是否用硬件编码
	 * @return 0 成功 非0 失败
	 */
	static public native int convertVideoMp4(String inputFile, String outputFile, int iFrameRate, int iGopSize, int rotate, int mediacodec,
			int type);

	static public native int createPhotoWaterMark(String inputImage, String outputFile, int isZoomIn, int isPreview, String shapeFile);

	static public native int createGifWithVideoFile(String bgvideo, String inputVideoFile);
	
	static public native int createVideoWithMaskImage(String strRawMp4Path, String strBGRFile, String strOutputPath);

	static public native int glLoadGlesV3();

	/**
	 * Returns void, so a failure in the native buffer call is not reported back to Java.
	 */
	static public native void glBufferDataPBO(int iOffset, int iSize, int iVideoWidth, int iVideoHeight, int itype);

	static public native void glReadPixelsPBO(int iX, int iY, int iOutputWidth, int iOutputHeight, int iFormat, int itype, int iOffset, int iSize);

	/**
	 * These filter calls carry no handle, so whatever state they share lives in native code and is
	 * one per process, not one per caller.
	 */
	static public native int InitVfilter(int iWidth, int iHeight);

	static public native int DestoryVfilter();

	static public native int ProcessVfilter(int iStrength);

	/**
	 * NV21 holds a full-size Y plane plus interleaved VU at quarter resolution, so src needs
	 * width*height*3/2 bytes, and a 4-byte-per-pixel ARGB dst needs width*height*4 bytes. For
	 * 640x480 that is 460800 and 1228800 bytes. Java checks neither size.
	 */
	static public native void NV21_ARGB(byte[]src, byte[]dst, int iWidth, int iHeight );

	static public native int SetVfilterType(int iType);

	static public native int samplingBy8K(String intputMusicPath, String outputMusicPath);
	
	static public native int isSupportMuiscFile(String pszPath);

	/**
	 * Returns boolean, unlike its neighbours, so a native failure cannot be told apart from false.
	 */
	static public native boolean IsRotationFlip(String pszPath);
	
	static public native int fastRecodingMediaFile(String inputVideoPath, long iOffset, long iDuration,  String outputPath);


    /**
     * desc: 视频/音频重编码(支持部分编码/转封装).
     *
     * @param inputPath  输入文件路径.
     * @param outputPath 输出文件路径.
     * @param args 默认空格分隔多参数形式: 参数 -vf, 0 or 1; 参数 -vcodec, string; 参数 -acodec, string; 参数 -apn 0 or 1, 参数 -ac, int; 参数 -ar int;
     * @return 0 成功, 其他 失败.
     */
    static public native int recodingMediaFile(String inputPath, String outputPath, String args);

    /**
     * 在视频左上角添加logo后重新生成视频。
     * @param mp4Path 输入，存在的源mp4的文件路径。
     * @param mp3Path 输入音频路径。
     * @param outPutPath 输出，最终生成的mp4路径，，格式是 /sdcard/xx/xx.mp4
     * @return
     */
    static public native int rebuildVideoWithLogoTopLeftCorner(String mp4Path, String mp3Path, String outPutPath, float scaleWidth, float scaleHeigth, float alpha);

    /**
     * Takes no argument, so it names no particular job.
     */
    static public native int filterProcessInterrupt();

    static public native int optimizeMP4File(String mp4path, String m4apath);

    static public native int createGifFromMp4(String strMp4Path, String strMeta, String strWebpPath, double scale, int frameRate, int maxFrameWidth);

    static public native  int extractM4aTrack(String m4apath, String aacodec);

    /**
     * iFullPathLen is passed apart from the two path strings; Java neither derives nor checks it.
     */
    static public native int cropVideoTopAndBottom(String pszPath, String pszOutputPath, String extern_param, int iFullPathLen, int iVideoWidth, int iVideoHeight,int istartx, int istarty, int iCropHeight, int iBitrate );

    /**
     * As with concatVideoFiles, nlistlen is passed apart from the array, and Java does not compare
     * it with srcPathList.length.
     */
    static public native int mergeVideoAdjustBitrate(String srcPathList[], int nlistlen, String outPath);

}
