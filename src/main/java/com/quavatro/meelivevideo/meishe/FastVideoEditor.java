/*
 * Wraps an NvsStreamingContext to build, preview and export edited short videos and audio tracks.
 * Callers first queue video clips with speeds and music with trim-in points. initWithLiveWindow
 * then builds the main timeline from those queues, empties them and starts looped preview; later
 * edits act directly on the timeline's tracks. A separate timeline from createAudioTimeline holds
 * audio clips, background music and one companion video clip for audio editing. Playback range,
 * cover-preview mode and filter state live in instance fields read by play(), setFilter and the
 * compile methods. The SDK reports playback, end of playback and compile results through the
 * callback interfaces implemented here, and these are forwarded to caller-set listeners.
 */
package com.quavatro.meelivevideo.meishe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import media.MediaFileHelper;

import com.quavatro.meelivevideo.VideoEffect;
import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Each timeline build registers this object as the engine, compile and playback callback, so SDK
 * events for both the main and the audio timeline arrive at the override methods at the bottom.
 */
public class FastVideoEditor implements NvsStreamingContext.CompileCallback,NvsStreamingContext.CompileCallback2,NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,NvsStreamingContext.StreamingEngineCallback
{
    private static String TAG = "FastVideoEditor";

    //短视频SDK
    private static boolean mInitContext = false;
    /**
     * Together with mInitContext, static state shared by every instance: initContext stores the
     * license here when given one, and the constructor uses it when it must initialize the context
     * itself.
     */
    private static String mMeicamLic = null;
    /**
     * Frame rate of non-GIF main timelines, and the frame spacing used by cover preview in play()
     * and by compileVideoCover(long, String).
     */
    private int OUTPUT_VIDEO_FPS = 24;
    /**
     * Frame rate of GIF main timelines and of the audio timeline, and the frame spacing of
     * compileVideoCover(int, String); setGifFps changes it, but only timelines created afterwards
     * pick it up.
     */
    private int OUTPUT_GIF_FPS = 10;
    /**
     * The product of this width and the height below, 921,600 pixels, caps the main timeline's
     * area; the pair is also the fallback size when the source size can't be read.
     */
    private int OUTPUT_VIDEO_WIDTH = 720;
    private int OUTPUT_VIDEO_HEIGHT = 1280;

    /**
     * Fixed square picture size of the audio-editing timeline.
     */
    private int OUTPUT_FC_VIDEO_WIDTH = 320;
    private int OUTPUT_FC_VIDEO_HEIGHT =320;
    //输出音频采样率
    private int OUTPUT_AUDIO_SAMPLERATE = 44100;
    //输出音频声道
    private int OUTPUT_AUDIO_CHANNEL = 2;

    /**
     * The private initFilter writes into each builder the package id returned for the path at the
     * same index of m_filter_fx_package_path.
     */
    private StringBuilder[] m_filter_fx_ids = {new StringBuilder(), new StringBuilder(),
            new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(),
            new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};

    /**
     * Packaged filters installed by the private initFilter, listed after the built-in ones in the
     * filter list.
     */
    private String[] m_filter_fx_package_path = {
            "assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.videofx",
            "assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.videofx",
            "assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.videofx",
            "assets:/1CEE3777-A813-4378-AD52-7B264BD0CC4D.videofx",
            "assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.videofx",
            "assets:/707EB4BC-2FD0-46FA-B607-ABA3F6CE7250.videofx",
            "assets:/0785C0D9-12E7-4A3D-9496-6199F9FDDD2C.videofx",
            "assets:/327D2618-74B5-4F44-B76B-5E2E62A5870C.videofx",
            "assets:/34897DAA-8F41-4862-84CD-5573F8D6787B.videofx",
            "assets:/0D572D28-AB90-4707-98FF-C9BA84BB8422.videofx"
    };
    //滤镜列表
    private ArrayList<FilterItem> mFilterItemArrayList = new ArrayList<FilterItem>();

    //美摄
    private NvsStreamingContext mStreamingContext  = null;
    //时间线,视频
    private NvsTimeline mTimeLine = null;
    //时间线,音频
    private NvsTimeline mAudioTimeLine = null;
    //视频轨道
    private NvsVideoTrack mVideoTrack = null;
    /**
     * Video track of the audio timeline; it holds one clip trimmed to the length of the audio
     * track.
     */
    private NvsVideoTrack mFicVideoTrack = null;
    //被剪辑视频的路径
    private ArrayList<String> mVideoPaths = new ArrayList<String>();
    //被剪辑视频倍速
    private ArrayList<Float> mVideoSpeeds = new ArrayList<Float>();
    //音频轨道
    private NvsAudioTrack mAudioTrack = null;
    /**
     * Background-music track of the audio timeline, used by addBGM, removeBGM, setBGVolume and
     * getBGVolume.
     */
    private NvsAudioTrack mAudioTrack_music = null;

    /**
     * First music track of the main timeline. The music methods pick it for index 0 and pick
     * mAudioTrack2 for any other index.
     */
    private NvsAudioTrack mAudioTrack1 = null;
    private NvsAudioTrack mAudioTrack2 = null;
    //音频的路径
    private ArrayList<String> mAudioPaths1 = new ArrayList<String>();
    /**
     * Music queued by addMusicAndTrimIn before the tracks exist. initWithLiveWindow appends it and
     * clears it, pairing each entry by index with the matching trim-in list.
     */
    private ArrayList<String> mAudioPaths2 = new ArrayList<String>();

    //音频的入点
    private ArrayList<Long> mAudioTrimIn1 = new ArrayList<Long>();
    /**
     * Trim-in points that run parallel, index for index, to the queued music paths.
     */
    private ArrayList<Long> mAudioTrimIn2 = new ArrayList<Long>();
    //视频入点
    private long mTimeLineIn = 0;

    //视频出点
    private long mTimeLineOut = 0;

    //转码路径
    private String mVideoOutputPath;
    /**
     * Both paths are set by complieAudioTimeline. onCompileFinished extracts the audio of the
     * first file into the second.
     */
    private String mAudioOutputPath;

    /**
     * No shown code sets this to false, so each end-of-playback event calls play() again.
     */
    private boolean mLoopPlay = true;
    //查封面起始点
    private long mCoverStartTime = -1;
    //当前滤镜类型
    private float mFilterType = 0;
    //是否是webp编辑
    private boolean mIsGif = false;
    //音频是否播放结束
    private boolean mAudioPlayEnd = false;
    //是否处于音频编辑中
    private boolean mAudioEditor = false;
    /**
     * previewVideoCover saves these volumes when it enters cover mode and restores them when it
     * leaves; all three null means nothing is saved.
     */
    private NvsVolume audioTrackVolum1 = null;
    private NvsVolume audioTrackVolum2 = null;
    private NvsVolume videoTrackVolum = null;

    private PlayBackListener mPlayBackListener = null;
    /**
     * Receives progress and the final result of both main-timeline and audio-timeline compiles.
     */
    private CompileListener mCompileProgressListener = null;
    private CompileWebpListener mCompileWebpListener = null;
    private VideoSizeListener mVideoSizeListener = null;

    private static Object instanceSyn = new Object();;
    private static FastVideoEditor instanceObj = null;
    static {
        // Loads the native libraries once, at class initialization, before any SDK call made by
        // this class.
        VideoEngine.loadLibraries();
    }

    /**
     * If the static flag says a context exists, the constructor reuses it. Otherwise it
     * initializes one with the license remembered by initContext (null if none was given) and sets
     * the flag, so later instances reuse that context.
     */
    public FastVideoEditor(Activity activity) {
        Log.e(TAG, "create FastVideoEditor,activity="+activity+",mInitContext="+mInitContext);
        if(mInitContext)
        {
            mStreamingContext = NvsStreamingContext.getInstance();
        }
        else {
            mStreamingContext = NvsStreamingContext.init(activity.getApplicationContext(), mMeicamLic, 0);
            mInitContext = true;
        }
        //保存日志
        mStreamingContext.setSaveDebugMessagesToFile(true);
    }

    /**
     * A non-null license is kept even when initialization is skipped, so a later constructor can
     * use it. Initialization runs only if no context exists yet and the device configuration
     * supports camera effects. The result is the static flag, so it is also true when a context
     * was already set up earlier.
     */
    public static boolean initContext(Activity activity,String meicamLic)
    {
        Log.e(TAG, "initContext");
        if(meicamLic!=null)
        {
            mMeicamLic = meicamLic;
        }
        if(!mInitContext&&AdaptConfigMgr.getInstance().getSupportCameraEffect()) {
            mInitContext = NvsStreamingContext.init(activity.getApplicationContext(), meicamLic, 0)!=null?true:false;
        }
        return mInitContext;
    }

    /**
     * Closes the process-wide context and clears the flag, so the next constructor initializes a
     * new one. Instances created earlier still hold their old context reference.
     */
    public static void closeContext()
    {
        Log.e(TAG, "closeContext");
        if (mInitContext) {
            NvsStreamingContext.close();
            mInitContext = false;
        }
    }

    /**
     * Only timelines built afterwards are affected: initWithLiveWindow reads this flag to choose
     * between the GIF and the video frame rate.
     */
    public void setGifEditor(boolean isGif)
    {
        mIsGif = isGif;
    }

    public boolean getGifEditor()
    {
        return mIsGif;
    }

    /**
     * While set, an end-of-playback event sets mAudioPlayEnd, so the next playAudio(long) starts
     * again from 0.
     */
    public void setAudioEditor(boolean isAudioEdit)
    {
        mAudioEditor = isAudioEdit;
    }

    public boolean getAudioEditor()
    {
        return mAudioEditor;
    }

    /**
     * Stops playback before removing the audio timeline, then drops the three track references
     * that belonged to it. The main timeline is left untouched.
     */
    public void removeAudioTimeline() {
        if (mStreamingContext == null||mAudioTimeLine==null) {
            return;
        }
        mStreamingContext.stop();
        mStreamingContext.removeTimeline(mAudioTimeLine);
        mStreamingContext.clearCachedResources(false);
        mAudioTimeLine = null;
        mAudioTrack = null;
        mAudioTrack_music = null;
        mFicVideoTrack = null;
    }

    /**
     * Any earlier audio timeline is always discarded first, and a null audioPaths then returns
     * true with no timeline in place. Otherwise it builds a 320x320 timeline at the GIF frame rate
     * with, in order, the audio track, the music track and a video track. It shows the timeline in
     * liveWindow and appends every audio path. An append failure returns false with the timeline
     * left partly built.
     */
    public boolean createAudioTimeline(NvsLiveWindow liveWindow,String videoPath,String[] audioPaths)
    {
        if (mStreamingContext== null||liveWindow==null||videoPath==null) {
            Log.e(TAG, "mStreamingContext is null!");
            return false;
        }
        if (mAudioTimeLine != null) {
            removeAudioTimeline();
        }
        if(audioPaths==null)
        {
            return true;
        }

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = OUTPUT_FC_VIDEO_WIDTH;
        videoEditRes.imageHeight = OUTPUT_FC_VIDEO_HEIGHT;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        if(mVideoSizeListener != null)
            mVideoSizeListener.onVideoSize(videoEditRes.imageWidth,videoEditRes.imageHeight);

        NvsRational videoFps = new NvsRational(OUTPUT_GIF_FPS, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = OUTPUT_AUDIO_SAMPLERATE;
        audioEditRes.channelCount = OUTPUT_AUDIO_CHANNEL;
        mAudioTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (mAudioTimeLine == null) {
            Log.e(TAG, "m_newTimeLine is null!");
            return false;
        }

        liveWindow.setFillMode(1);

        mStreamingContext.connectTimelineWithLiveWindow(mAudioTimeLine, liveWindow);

        mAudioTrack = mAudioTimeLine.appendAudioTrack();

        if (mAudioTrack == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        mAudioTrack_music = mAudioTimeLine.appendAudioTrack();

        if (mAudioTrack_music == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        mFicVideoTrack = mAudioTimeLine.appendVideoTrack();

        if (mFicVideoTrack == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        // The same callback registration is done in initWithLiveWindow, so events from either
        // timeline reach this object.
        mStreamingContext.setStreamingEngineCallback(this);
        mStreamingContext.setCompileCallback(this);
        mStreamingContext.setCompileCallback2(this);
        mStreamingContext.setPlaybackCallback(this);
        mStreamingContext.setPlaybackCallback2(this);

        for(int i=0;i<audioPaths.length;i++)
        {
            NvsAudioClip audioClip = mAudioTrack.appendClip(audioPaths[i]);
            if (audioClip == null) {
                Log.e(TAG, "appendClip fail,path="+audioPaths[i]);
                return false;
            }
        }

        // The companion video clip is cut from the file's start to the combined length of the
        // appended audio. For example, audio files of 3 s and 4 s play one after another, so the
        // trim window is 7 s.
        NvsVideoClip videoClip = mFicVideoTrack.appendClip(videoPath);
        if(videoClip==null){
            return false;
        }
        videoClip.changeTrimInPoint(0,true);
        videoClip.changeTrimOutPoint(mAudioTrack.getDuration(),true);
        return true;
    }

    /**
     * Applies the same gain to both channels of every background-music clip. It leaves the first
     * audio track and the main timeline unchanged.
     */
    public void setBGVolume(float volum)
    {
        Log.e(TAG, "setBGVolume volume:"+volum);
        if(mAudioTimeLine==null||mAudioTrack_music==null) {
            Log.e(TAG, "setBGVolume,mAudioTimeLine is null");
            return;
        }
        int count = mAudioTrack_music.getClipCount();
        for(int i=0;i<count;i++)
        {
            NvsAudioClip clip = mAudioTrack_music.getClipByIndex(i);
            if(clip!=null)
            {
                clip.setVolumeGain(volum,volum);
            }
        }
    }

    /**
     * Acts only on the first audio track of the audio timeline; background-music clips keep their
     * gain.
     */
    public void setAudioVolume(float volume) {

        Log.e(TAG, "setVideoVolume volume:"+volume);
        if (mAudioTimeLine ==null) {
            return;
        }
        if (mAudioTrack != null) {
            int count = mAudioTrack.getClipCount();
            for (int i = 0; i < count; i++) {
                NvsAudioClip clip = mAudioTrack.getClipByIndex(i);
                if (clip != null)
                    clip.setVolumeGain(volume, volume);
            }
        }
    }

    /**
     * Returns the left channel of the first clip as the track volume, since setAudioVolume writes
     * both channels equally. Returns 0 when the track or its first clip is missing.
     */
    public float getAudioVolume()
    {
        Log.e(TAG, "getAudioVolume");
        if (mAudioTrack == null) {
            Log.e(TAG, "getAudioVolume fail!");
            return 0;
        }
        NvsAudioClip clip = mAudioTrack.getClipByIndex(0);
        if(clip==null) {
            Log.e(TAG, "getAudioVolume,clip is null!");
            return 0;
        }
        NvsVolume volume = clip.getVolumeGain();
        return volume.leftVolume;
    }

    /**
     * Same reading as getAudioVolume, applied to the background-music track: the first clip's left
     * channel, or 0 when the track or clip is missing.
     */
    public float getBGVolume()
    {
        Log.e(TAG, "getBGVolume");
        if (mAudioTrack_music == null) {
            Log.e(TAG, "getBGVolume fail!");
            return 0;
        }
        NvsAudioClip clip = mAudioTrack_music.getClipByIndex(0);
        if(clip==null) {
            Log.e(TAG, "getBGVolume,clip is null!");
            return 0;
        }
        NvsVolume volume = clip.getVolumeGain();
        return volume.leftVolume;
    }

    /**
     * Resumes from the audio timeline's current position, subject to the range checks in
     * playAudio(long).
     */
    public void playAudio()
    {
        Log.e(TAG, "playAudio");
        playAudio(mStreamingContext.getTimelineCurrentPosition(mAudioTimeLine));
    }

    /**
     * Plays up to the end of the audio timeline. It fails when the timeline is empty or
     * startPosition is past its end, for example a start of 8 s on a 6 s timeline. The
     * end-of-playback flag is checked only after those tests, so a finished audio edit restarts at
     * 0 even when a later start was asked for.
     */
    public boolean playAudio(long startPosition)
    {
        if (mStreamingContext == null||mAudioTimeLine ==null) {
            return false;
        }
        long endPosition = getAudioDurtion();
        if (endPosition <= 0 || endPosition < startPosition) {
            return false;
        }
        //重播放
        if(mAudioPlayEnd)
        {
            mAudioPlayEnd = false;
            startPosition = 0;
        }

        return mStreamingContext.playbackTimeline(mAudioTimeLine, startPosition, endPosition, 0,true,0);
    }

    public void pauseAudio() {
        if (mStreamingContext == null) {
            return;
        }
        mStreamingContext.stop();
    }
    //设置gif的帧率
    public void setGifFps(int fps)
    {
        if(fps<=0)
        {
            return;
        }
        OUTPUT_GIF_FPS = fps;
    }

    /**
     * Clips must be queued first; with none queued it returns before any timeline exists. Output
     * size comes from the first clip and the frame rate from the GIF flag. The queued video and
     * music are then appended, the queues emptied, the range set to the whole timeline and looped
     * preview started. If the timeline or a track can't be created, it returns quietly, leaving
     * the queues intact.
     */
    public void initWithLiveWindow(NvsLiveWindow liveWindow)
    {
        Log.e(TAG, "initWithSurfaceTexture");
        if (mStreamingContext== null||liveWindow==null) {
            Log.e(TAG, "mStreamingContext is null!");
            return;
        }


        NvsVideoResolution videoEditRes = new NvsVideoResolution();

        if(mVideoPaths.size()==0)
        {
            Log.e(TAG, "clip is null!");
            return;
        }

        // Reads the first clip's width and height from the file; a zero or negative reading falls
        // back to the 720x1280 default.
        int mOutWidth = (int) MediaFileHelper.getVideoWidth(mVideoPaths.get(0));
        int mOutHeight = (int) MediaFileHelper.getVideoHeight(mVideoPaths.get(0));
        int mMaxPixelNumber = OUTPUT_VIDEO_WIDTH*OUTPUT_VIDEO_HEIGHT;
        if(mOutWidth>0&&mOutHeight>0) {
            int pixelNumber = mOutWidth * mOutHeight;
            //超过最大像素数时按比例缩小
            if (pixelNumber > mMaxPixelNumber) {
                // Both sides are divided by the square root of the area ratio, so the area drops
                // to the cap while the aspect ratio is kept. For example, 1080x1920 is 2,073,600
                // pixels, 2.25 times 921,600; the factor 1.5 gives 720x1280.
                double factor = Math.sqrt((double) pixelNumber / mMaxPixelNumber);
                mOutWidth = (int) (mOutWidth / factor);
                mOutHeight = (int) (mOutHeight / factor);
            }
        }
        else {
            mOutWidth = OUTPUT_VIDEO_WIDTH;
            mOutHeight = OUTPUT_VIDEO_HEIGHT;
        }

        NvsAVFileInfo clipFileInfo = mStreamingContext.getAVFileInfo(mVideoPaths.get(0));
        // Rotation codes 1 and 3 swap width and height through their sum. For 720x1280, temp is
        // 2000, so the height becomes 720 and then the width becomes 1280.
        if (clipFileInfo != null && clipFileInfo.getVideoStreamCount() > 0) {
            int videoRotation = clipFileInfo.getVideoStreamRotation(0);
            switch (videoRotation) {
                case 0:
                case 2:
                    break;
                case 1:
                case 3:
                    int temp = mOutWidth + mOutHeight;
                    mOutHeight = temp - mOutHeight;
                    mOutWidth = temp - mOutHeight;
                    break;
            }
        }
        // Width is rounded down to a multiple of 4 and height to a multiple of 2; for example,
        // 722x1281 becomes 720x1280.
        mOutWidth = mOutWidth/4*4;
        mOutHeight = mOutHeight/2*2;

        videoEditRes.imageWidth = mOutWidth;
        videoEditRes.imageHeight = mOutHeight;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        // The listener hears the final size before the timeline is created, so it is told the size
        // even if creation then fails.
        if(mVideoSizeListener != null)
            mVideoSizeListener.onVideoSize(videoEditRes.imageWidth,videoEditRes.imageHeight);
        NvsRational videoFps;

        if(mIsGif)
            videoFps = new NvsRational(OUTPUT_GIF_FPS, 1);
        else
         videoFps = new NvsRational(OUTPUT_VIDEO_FPS, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = OUTPUT_AUDIO_SAMPLERATE;
        audioEditRes.channelCount = OUTPUT_AUDIO_CHANNEL;
        mTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (mTimeLine == null) {
            return;
        }

        liveWindow.setFillMode(1);

        mStreamingContext.connectTimelineWithLiveWindow(mTimeLine, liveWindow);

        mStreamingContext.setStreamingEngineCallback(this);
        mStreamingContext.setCompileCallback(this);
        mStreamingContext.setCompileCallback2(this);
        mStreamingContext.setPlaybackCallback(this);
        mStreamingContext.setPlaybackCallback2(this);

        mVideoTrack = mTimeLine.appendVideoTrack();

        if (mVideoTrack == null) {
            return;
        }

        mAudioTrack1 = mTimeLine.appendAudioTrack();

        if (mAudioTrack1 == null) {
            return;
        }

        mAudioTrack2 = mTimeLine.appendAudioTrack();

        if (mAudioTrack2 == null) {
            return;
        }

        // Clips that fail to append are skipped. From the second appended clip on, both the
        // built-in and the packaged transition at the junction before it are set to null.
        for(int i=0;i<mVideoPaths.size();i++)
        {
            //剪辑视频
            NvsVideoClip clip = mVideoTrack.appendClip(mVideoPaths.get(i));
            if (clip != null) {
                clip.setPanAndScan(0, 1);
                clip.changeSpeed(mVideoSpeeds.get(i));
                if(i>=1)
                {
                    mVideoTrack.setBuiltinTransition(i-1,null);
                    mVideoTrack.setPackagedTransition(i-1,null);
                }
                Log.e(TAG, "mVideoPaths path:"+mVideoPaths.get(i));
            }
        }
        mVideoPaths.clear();

        // Each queued music path is appended with the trim-in point stored at the same index.
        for(int i=0;i<mAudioPaths1.size();i++)
        {
            //添加音频
            NvsAudioClip audioClip = mAudioTrack1.appendClip(mAudioPaths1.get(i));
            if (audioClip != null) {
                audioClip.changeTrimInPoint(mAudioTrimIn1.get(i),true);
                Log.e(TAG, "mAudioPaths1 path:"+mAudioPaths1.get(i));
            }
        }
        mAudioPaths1.clear();

        for(int i=0;i<mAudioPaths2.size();i++)
        {
            //添加音频
            NvsAudioClip audioClip = mAudioTrack2.appendClip(mAudioPaths2.get(i));
            if (audioClip != null) {
                audioClip.changeTrimInPoint(mAudioTrimIn2.get(i),true);
                Log.e(TAG, "mAudioPaths2 path:"+mAudioPaths2.get(i));
            }
        }
        mAudioPaths2.clear();

        // Preview covers the whole timeline; getDurtion now reads the fully built track set.
        mTimeLineIn = 0;
        mTimeLineOut = getDurtion();
        play();
    }

    /**
     * Positions past the end of the audio timeline are rejected. The seek does not start playback.
     */
    public void seekAudio(long seekPos)
    {
        Log.e(TAG, "seek seekPos:"+seekPos);
        if (mStreamingContext == null||mAudioTimeLine ==null) {
            return;
        }
        if(seekPos>getAudioDurtion())
        {
            Log.e(TAG, "param invaild!");
            return;
        }
        mStreamingContext.seekTimeline(mAudioTimeLine, seekPos, 1, 0);
    }

    /**
     * Stops playback before binding the main timeline to the new window, then restarts preview
     * with the current range or cover mode.
     */
    public void resetLiveWindow(NvsLiveWindow liveWindow)
    {
        Log.e(TAG, "resetLiveWindow");
        if (mStreamingContext == null||mTimeLine ==null) {
            return;
        }
        mStreamingContext.stop();
        if (mStreamingContext != null) {
            mStreamingContext.connectTimelineWithLiveWindow(mTimeLine, liveWindow);
        }
        play();
    }

    /**
     * Needs the music track built by createAudioTimeline. points is the trim-in into the music
     * file, and clips from successive calls play one after another.
     */
    public void addBGM(String path,long points)
    {
        Log.e(TAG, "addBGM,path="+path+",startTime="+points);
        if(mAudioTrack_music==null)
        {
            Log.e(TAG, "addBGM mAudioTrack_music is null");
            return;
        }

        //添加音频
        NvsAudioClip audioClip = mAudioTrack_music.appendClip(path);
        if (audioClip == null) {
            Log.e(TAG, "addBGM clip is null");
            return ;
        }

        audioClip.changeTrimInPoint(points,true);
    }

    /**
     * Clears every background-music clip and the cached resources; the audio track and the
     * companion video clip stay.
     */
    public void removeBGM()
    {
        Log.e(TAG, "removeBGM");
        if(mAudioTrack_music==null)
        {
            Log.e(TAG, "addBGM mAudioTrack_music is null");
            return;
        }
        mAudioTrack_music.removeAllClips();
        if(mStreamingContext!=null)
        {
            mStreamingContext.clearCachedResources(false);
        }
    }

    //track参数 0或1
    public void addMusicAndTrimIn(int track,String path,long points)
    {
        // Any track value other than 0 selects the second track. Before initWithLiveWindow has
        // created the tracks, the path and trim-in are only queued. Afterwards the clip is
        // appended at once and preview restarts.
        Log.e(TAG, "addMusicAndTrimIn path:"+path+" points:"+points);
        NvsAudioTrack audioTrack = mAudioTrack1;
        ArrayList<String> audioPaths = mAudioPaths1;
        ArrayList<Long> tiemIn = mAudioTrimIn1;
        if(track!=0)
        {
            audioTrack = mAudioTrack2;
            audioPaths = mAudioPaths2;
            tiemIn = mAudioTrimIn2;
        }

        if(audioTrack==null)
        {
            audioPaths.add(path);
            tiemIn.add(points);
            return;
        }

        //添加音频
        NvsAudioClip audioClip = audioTrack.appendClip(path);
        if (audioClip == null) {
            return ;
        }

        audioClip.changeTrimInPoint(points,true);
        play();
    }

    /**
     * Removes every clip of the chosen track (0 for the first, anything else for the second) and
     * clears cached resources.
     */
    public void removeMusic(int track)
    {
        Log.e(TAG, "removeMusic index:");
        NvsAudioTrack audioTrack = mAudioTrack1;
        if(track!=0)
        {
            audioTrack = mAudioTrack2;
        }
        if(audioTrack==null)
        {
            return;
        }
        audioTrack.getClipCount();
        audioTrack.removeAllClips();
        if(mStreamingContext!=null)
        {
            mStreamingContext.clearCachedResources(false);
        }
    }

    /**
     * Stops at the first clip that can't be fetched, so later clips keep their old gain.
     */
    public void setMusicVolume(int index,float volume)
    {
        Log.e(TAG, "setMusicVolume index:"+index+" volume:"+volume);
        NvsAudioTrack audioTrack = mAudioTrack1;
        if(index!=0)
        {
            audioTrack = mAudioTrack2;
        }
        if(audioTrack==null)
        {
            return;
        }
        int audioCount = audioTrack.getClipCount();
        for (int i = 0; i < audioCount; i++) {
            NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
            if (audioClip == null) {
                return;
            }
            audioClip.setVolumeGain(volume, volume);
        }
    }

    /**
     * Returns the first clip's gain, or null when the track or clip is missing. previewVideoCover
     * treats null as nothing to restore.
     */
    public NvsVolume getMusicVolume(int index)
    {
        Log.e(TAG, "getMusicVolume index:"+index);
        NvsAudioTrack audioTrack = mAudioTrack1;
        if(index!=0)
        {
            audioTrack = mAudioTrack2;
        }
        if(audioTrack==null)
        {
            return null;
        }
        NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
        if (audioClip == null) {
            return null;
        }
        return audioClip.getVolumeGain();
    }

    /**
     * Path and speed are always recorded in the queues that initWithLiveWindow reads. Once the
     * track exists, the clip is also appended at once, the out point moves to the new end and
     * preview restarts.
     */
    public void addVideoAndSeepd(String path,float speed)
    {
        Log.e(TAG, "addVideoAndSeepd path:"+path+" speed:"+speed);
        //添加片段
        mVideoPaths.add(path);
        mVideoSpeeds.add(speed);

        if(mVideoTrack==null)
        {
            return;
        }
        //剪辑视频
        NvsVideoClip clip = mVideoTrack.appendClip(path);
        if (clip == null) {
            Log.e(TAG, "clip is null");
            return;
        }
        clip.changeSpeed(speed);
        mTimeLineOut = getDurtion();
        //preview
        play();
    }
    //paths支持多个片段，speeds支持多个请，一一对应
    public void addClips(String[] paths,float[] speeds)
    {
        // Needs an existing track. Unlike addVideoAndSeepd, it neither records paths nor restarts
        // preview.
        if(mVideoTrack==null)
        {
            return;
        }
        for(int i=0;i<paths.length;i++)
        {
            NvsVideoClip clip = mVideoTrack.appendClip(paths[i]);
            if (clip != null) {
                //缺少或无效的倍速按1处理
                float speed = 1;
                // A missing or nonpositive speed becomes 1, and a nonpositive entry is also
                // overwritten in the caller's array. For example, paths a, b, c with speeds {2, 0}
                // play at 2, 1 and 1, and speeds becomes {2, 1}.
                if (speeds.length > i) {
                    if (speeds[i] <= 0) {
                        speeds[i] = 1;
                    }
                    speed = speeds[i];
                }
                clip.changeSpeed(speed);
                if(i>=1)
                {
                    mVideoTrack.setBuiltinTransition(i-1,null);
                    mVideoTrack.setPackagedTransition(i-1,null);
                }
            }
        }
        // The out point moves to the new end, so later playback and export include the added
        // clips.
        mTimeLineOut = getDurtion();
    }
    //参数单位时间戳
    public boolean seTimelineInOut(long in,long out)
    {
        // Rejects an out point before the in point or past the end. A negative value leaves its
        // field as it was, so in -1 with out 3,000,000 moves only the out point. A negative out
        // with a nonnegative in always fails the first test.
        if(out<in||out>getDurtion())
        {
            return false;
        }
        if(in>=0)
        {
            mTimeLineIn = in;
        }
        if(out>=0)
        {
            mTimeLineOut = out;
        }
        return true;
    }

    /**
     * Sets clip audio on the main timeline, on both channels, for every clip.
     */
    public void setVideoVolume(float volum)
    {
        Log.e(TAG, "setVideoVolume volume:"+volum);
        if(mVideoTrack==null) {
            return;
        }
        int count = mVideoTrack.getClipCount();
        for(int i=0;i<count;i++)
        {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if(clip!=null)
            {
                clip.setVolumeGain(volum,volum);
            }
        }
    }

    /**
     * Returns the first clip's gain, or null when the track or clip is missing; previewVideoCover
     * saves this value before muting.
     */
    public NvsVolume getVideoVolume()
    {
        Log.e(TAG, "getMusicVolume");
        if(mVideoTrack==null)
        {
            return null;
        }
        NvsVideoClip clip = mVideoTrack.getClipByIndex(0);
        if(clip==null)
        {
            return null;
        }
        return clip.getVolumeGain();
    }

    public long getCurrentPlayPos()
    {
        if (mStreamingContext == null||mTimeLine ==null) {
            return 0;
        }
        return mStreamingContext.getTimelineCurrentPosition(mTimeLine);
    }

    //返回单位是时间戳
    public long getDurtion()
    {
        // Returns 0 until initWithLiveWindow has built the timeline. play, complie and seekAndPlay
        // use this length when the out point is 0 or less.
        if(mTimeLine ==null)
        {
            return 0;
        }
        return mTimeLine.getDuration();
    }

    //音频时长
    public long getAudioDurtion()
    {
        if(mAudioTimeLine ==null)
        {
            return 0;
        }
        return mAudioTimeLine.getDuration();
    }

    public long getCurrentAudioPosition()
    {
        if (mStreamingContext == null||mAudioTimeLine ==null) {
            return 0;
        }
        return mStreamingContext.getTimelineCurrentPosition(mAudioTimeLine);
    }

    /**
     *
     * @param speed 倍速
     */
    public void setSpeed(float speed) {
        // Every clip gets the same speed. The track is emptied and refilled from each clip's file
        // path, keeping only its volume. Effects, reverse playback and earlier per-clip speeds are
        // not copied, so the filter state resets to none.
        Log.e(TAG, "setSpeed speed:"+speed);
        if (mStreamingContext == null||mVideoTrack==null) {
            return;
        }

        int clipCount = mVideoTrack.getClipCount();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<NvsVolume> mVolums = new ArrayList<>();
        long durationOld = getDurtion();
        long currentPos = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if (clip != null) {
                paths.add(clip.getFilePath());
                mVolums.add(clip.getVolumeGain());
            }
        }

        mVideoTrack.removeAllClips();
        mFilterType = 0;

        for (int i = 0; i < paths.size(); i++) {
            NvsVideoClip clip = mVideoTrack.appendClip(paths.get(i));
            if (clip != null) {
                clip.setPanAndScan(0, 1);
                clip.changeSpeed(speed);
                clip.setVolumeGain(mVolums.get(i).leftVolume,mVolums.get(i).rightVolume);
            }
        }

        long durationNew = getDurtion();
        if (mTimeLineOut <= 0) {
            mTimeLineOut = getDurtion();
        }
        // In, out and the current position are rescaled by newDuration/oldDuration. For example, a
        // 10 s timeline sped up to 5 s moves an in point of 2 s to 1 s. This needs a nonzero old
        // duration, because long division by zero throws ArithmeticException, so it is skipped
        // when the old duration is zero.
        if (durationOld > 0) {
            mTimeLineIn = (mTimeLineIn * durationNew) / durationOld;
            mTimeLineOut = (mTimeLineOut * durationNew) / durationOld;

            currentPos = (currentPos * durationNew) / durationOld;
        }
        // Resumes from the rescaled position up to the out point instead of restarting at the in
        // point.
        mStreamingContext.playbackTimeline(mTimeLine, currentPos, mTimeLineOut, 1,true,0);
    }

    /**
     * An out point of 0 or less means the timeline end. In cover mode it plays a window of 9
     * frames from the cover time; at 24 fps that is 1,000,000*9/24 = 375,000 units. Otherwise it
     * plays the in-out range.
     */
    public void play()
    {
        Log.e(TAG, "play");
        if (mStreamingContext == null||mTimeLine ==null) {
            return;
        }
        if(mTimeLineOut<=0)
        {
            mTimeLineOut = getDurtion();
        }
        if(mCoverStartTime>=0)
        {
            mStreamingContext.playbackTimeline(mTimeLine, mCoverStartTime, (mCoverStartTime+1000000*9/OUTPUT_VIDEO_FPS), 1,true,0);
        }
        else
        {
            mStreamingContext.playbackTimeline(mTimeLine, mTimeLineIn, mTimeLineOut, 1,true,0);
        }
    }

    /**
     * A negative startTime leaves cover mode and restores the saved volumes, applying each saved
     * left-channel value to both channels. A nonnegative one enters cover mode or moves the cover
     * point. Volumes are saved and every track muted only when nothing is saved yet, so moving the
     * cover point keeps the original levels.
     */
    public void previewVideoCover(long startTime) {
        Log.e(TAG, "setVideoCover timestamp:"+startTime);
        mCoverStartTime = startTime;
        if(mCoverStartTime<0)
        {
            if(audioTrackVolum1!=null)
            {
                setMusicVolume(0,audioTrackVolum1.leftVolume);
            }
            if(audioTrackVolum2!=null)
            {
                setMusicVolume(1,audioTrackVolum2.leftVolume);
            }
            if(videoTrackVolum!=null)
            {
                setVideoVolume(videoTrackVolum.leftVolume);
            }
            audioTrackVolum1 = null;
            audioTrackVolum2 = null;
            videoTrackVolum = null;
        }
        else if(audioTrackVolum1==null&&audioTrackVolum2==null&&videoTrackVolum==null)
        {
            audioTrackVolum1 = getMusicVolume(0);
            audioTrackVolum2 = getMusicVolume(1);
            videoTrackVolum = getVideoVolume();
            setMusicVolume(0,0);
            setMusicVolume(1,0);
            setVideoVolume(0);
        }

        play();
    }

    /**
     *  生成传入的时间点截取的时间片段,生成的图片数量是9张
     * @startTime 开始截取视频封面的时间
     */
    public void compileVideoCover(long startTime, final String outPath1) {
        // Grabs 9 rendered frames on the calling thread, one frame apart at the video frame rate
        // (41,666 units at 24 fps). It packs them into one buffer and encodes that buffer on a new
        // thread. The WebP listener is called from that thread, with success meaning the output
        // file exists.
        Log.e(TAG, "compileWebp outPath:"+outPath1);
        if(startTime<0){
            startTime = 0;
        }
        int width = 0;
        int height = 0;
        byte[] pixels = null;
        for(int i = 0; i<9; ++i){
           Bitmap bitmap = getImageAtTime(startTime+1000000*i/OUTPUT_VIDEO_FPS,true);
            if(bitmap!= null){
                if(width==0)
                width = bitmap.getWidth();
                if(height==0)
                height = bitmap.getHeight();
                // The size comes from the first grabbed frame, and the buffer holds 9 frames of 4
                // bytes per pixel, so 720x1280 takes 3,686,400 bytes per frame. Frame i goes at
                // offset i times that size, so a missing frame leaves its slot zero-filled. If no
                // frame is grabbed, the buffer stays null and the size 0.
                if(pixels==null&&width>0&&height>0)
                pixels = new byte[width*height*4*9];
                byte[] pixel = bitmap2ARGB(bitmap);
                System.arraycopy(pixel, 0, pixels, width*height*4*i, pixel.length);
            }
        }

        final byte[] finalPixels = pixels;
        final int finalWidth = width;
        final int finalHeight = height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoEffect.compileWebp(finalPixels, finalWidth, finalHeight, 9, outPath1);
                boolean result = false;
                try
                {
                    result = new File(outPath1).exists();
                }catch (Exception e) {}
                if(mCompileWebpListener!=null) {
                    if(result)
                        mCompileWebpListener.onCompileWebpFinished();
                    else
                        mCompileWebpListener.onCompileWebpFailed();
                }
            }
        }).start();
    }

    /**
     *  生成传入的时间点截取的时间片段
     * @param mCount 总共截取图片的数量
     */
    public void compileVideoCover(int mCount, final String outPath1) {
        // Starts at timeline position 0 and takes mCount frames spaced at the GIF frame rate; 10
        // fps gives 0, 100,000, 200,000 and so on. Packing and the background encode work as in
        // the 9-frame overload.
        if(mCount<=0||outPath1==null)
        {
            Log.e(TAG, "param invalid!");
            return;
        }
        int width = 0;
        int height = 0;
        byte[] pixels = null;
        for(int i = 0; i<mCount; ++i){
            Bitmap bitmap = getImageAtTime(1000000*i/OUTPUT_GIF_FPS,true);
            if(bitmap!= null){
                if(width==0)
                    width = bitmap.getWidth();
                if(height==0)
                    height = bitmap.getHeight();
                if(pixels==null&&width>0&&height>0)
                    pixels = new byte[width*height*4*mCount];
                byte[] pixel = bitmap2ARGB(bitmap);
                System.arraycopy(pixel, 0, pixels, width*height*4*i, pixel.length);
            }
            else
            {
                Log.e(TAG, "Lose a frame!");
            }
        }

        final byte[] finalPixels = pixels;
        final int finalWidth = width;
        final int finalHeight = height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoEffect.compileWebp(finalPixels, finalWidth, finalHeight, mCount, outPath1);
                boolean result = false;
                try
                {
                    result = new File(outPath1).exists();
                }catch (Exception e) {}
                if(mCompileWebpListener!=null)
                {
                    if(result)
                        mCompileWebpListener.onCompileWebpFinished();
                    else
                        mCompileWebpListener.onCompileWebpFailed();
                }
            }
        }).start();
    }

    /**
     * Copies the bitmap's pixel bytes and swaps bytes 0 and 2 of each 4-byte group, so [a, b, c,
     * d] becomes [c, b, a, d]. Any bytes past the last full group stay zero in the result.
     */
    public static byte[] bitmap2ARGB(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer); //拷贝颜色数组
        byte[] bytes = buffer.array();
        byte[] argb = new byte[bytes.length];
        int count = bytes.length/4;
        //交换每个像素的第0和第2字节
        for(int i=0; i<count; ++i){
            argb[4*i+0] = bytes[4*i+2];
            argb[4*i+1] = bytes[4*i+1];
            argb[4*i+2] = bytes[4*i+0];
            argb[4*i+3] = bytes[4*i+3];
        }

        return argb;
    }

    public void stop()
    {
        Log.e(TAG, "stop");
        if (mStreamingContext == null) {
            return;
        }
        mStreamingContext.stop();
    }

    /**
     * Removes both timelines, empties and drops the path queues, and resets the range and mode
     * flags. It then drops the context reference, so methods that check it return early. The
     * process-wide context stays initialized until closeContext.
     */
    public void release()
    {
        Log.e(TAG, "release");
        if(mStreamingContext!=null)
        {
            if (mTimeLine != null) {
                mStreamingContext.stop();
                mStreamingContext.removeTimeline(mTimeLine);
            }
            if(mAudioTimeLine!=null)
            {
                mStreamingContext.stop();
                mStreamingContext.removeTimeline(mAudioTimeLine);
            }
        }

        if(mVideoPaths!=null)
            mVideoPaths.clear();
        if(mAudioPaths1!=null)
            mAudioPaths1.clear();
        if(mAudioPaths2!=null)
            mAudioPaths2.clear();

        mTimeLine = null;
        mAudioTimeLine = null;
        mVideoTrack = null;
        mAudioTrack_music = null;
        mAudioTrack1 = null;
        mAudioTrack2 = null;
        mVideoPaths = null;
        mAudioPaths1 = null;
        mAudioPaths2 = null;
        mTimeLineIn = 0;
        mTimeLineOut = 0;
        mIsGif = false;
        mAudioPlayEnd = false;
        mAudioEditor = false;
        mFilterType = 0;
        if(mStreamingContext!=null)
        {
            mStreamingContext.clearCachedResources(false);
        }
        mStreamingContext = null;

    }
    //仅移除剪辑片段,参数为-1时移除全部
    public boolean removeClip(int index) {
        // An index of -1 empties the track and both queues and, on success, resets the range and
        // filter state. Any other index removes the matching queue entries when in range, and the
        // clip from the track. The out point is then clamped to the new length; removing a 3 s
        // clip from 10 s with out at 9 s moves out to 7 s.
        if (mStreamingContext== null || mVideoTrack ==null) {
            return false;
        }
        if(index==-1)
        {
            mVideoPaths.clear();
            mVideoSpeeds.clear();

            boolean result = mVideoTrack.removeAllClips();

            if(result) {
                mStreamingContext.clearCachedResources(false);
                mTimeLineIn = 0;
                mTimeLineOut = 0;
                mFilterType = 0;
            }
            return result;
        }
        else
        {
            if(index>=0&&index<mVideoPaths.size()&&mVideoPaths.get(index)!=null) {
                mVideoPaths.remove(index);
            }
            if(index>=0&&index<mVideoSpeeds.size()&&mVideoSpeeds.get(index)!=null) {
                mVideoSpeeds.remove(index);
            }

            boolean result = mVideoTrack.removeClip(index,false);

            if(result)
            {
                int count = mVideoTrack.getClipCount();
                if(count==0)
                {
                    mStreamingContext.clearCachedResources(false);
                    mTimeLineIn = 0;
                    mTimeLineOut = 0;
                    mFilterType = 0;
                }
            }
            if(mTimeLineOut>getDurtion())
            {
                mTimeLineOut = getDurtion();
            }

            return result;
        }
    }

    //入出点
    public void setInAndOut(long in,long out) {
        // Stores the range without the checks seTimelineInOut applies, then restarts preview with
        // it.
        Log.e(TAG, "setInAndOut in:"+in+" out:"+out);
        mTimeLineIn = in;
        mTimeLineOut = out;
        play();
    }

    public void seekAndPlay(long seekPos,boolean isPlay)
    {
        // Seeks the main timeline. With isPlay it plays from seekPos to the out point, not from
        // the in point.
        Log.e(TAG, "seekAndPlay seekPos:"+seekPos+" play:"+isPlay);
        if (mStreamingContext== null || mTimeLine ==null) {
            return;
        }

        mStreamingContext.seekTimeline(mTimeLine, seekPos, 1,0);
        if(isPlay)
        {
            if(mTimeLineOut<=0)
            {
                mTimeLineOut = getDurtion();
            }
            mStreamingContext.playbackTimeline(mTimeLine, seekPos, mTimeLineOut, 1,true,0);
        }

    }

    public void setCompileConfigurations(Hashtable<String, Object> hashtable)
    {
        // The next complie or complieAudioTimeline replaces these settings with its own, and
        // onCompileFinished clears them.
        mStreamingContext.setCompileConfigurations(hashtable);
    }

    //生成MP4
    public void complie(String outputFilePath,int gopSize,boolean iskey) {
        // Builds a fresh configuration on each call: the int argument goes under "bitrate", and
        // iskey adds "gopsize" 1. It exports the in-out range, or up to the end when out is unset.
        // The result arrives through the compile callbacks.
        Log.e(TAG, "compile outputFilePath:" +outputFilePath+" bitRate:"+gopSize+" iskey"+iskey);
        if (mStreamingContext == null||mTimeLine ==null) {
            return;
        }

        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        if(iskey)
        {
            hashTable.put("gopsize",1);
        }
        hashTable.put("bitrate",gopSize);

        mStreamingContext.setCompileConfigurations(hashTable);

        if(mTimeLineOut<=0)
        {
            mTimeLineOut = mTimeLine.getDuration();
        }
        mStreamingContext.compileTimeline(mTimeLine, mTimeLineIn, mTimeLineOut, outputFilePath, 256, 1, 0);
    }

    //生成音频
    public void complieAudioTimeline(String outputAudioPath,String outputMp3Path) {
        // Compiles the whole audio timeline to outputAudioPath with "bitrate" set to 10000000.
        // Both paths are kept so onCompileFinished can extract the audio into outputMp3Path.
        Log.i(TAG, "complieAudioTimeline");
        if (mStreamingContext == null||mAudioTimeLine ==null) {
            return;
        }

        if(TextUtils.isEmpty(outputAudioPath)||TextUtils.isEmpty(outputMp3Path)) {
            return;
        }

        mVideoOutputPath = outputAudioPath;
        mAudioOutputPath = outputMp3Path;

        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("bitrate",10000000);

        mStreamingContext.setCompileConfigurations(hashTable);
        mStreamingContext.compileTimeline(mAudioTimeLine, 0, mAudioTimeLine.getDuration(),mVideoOutputPath, 256, 1, 0);
    }
    //抽取音频
    public boolean extractAudioTrack(String videoPath,String outputPath)
    {
        // Runs synchronously through MediaFileHelper.extractAudio, without the streaming context;
        // returns false for either null path.
        Log.i(TAG, "extractAudioTrack");
        if(videoPath==null||outputPath==null)
        {
            return false;
        }
        return MediaFileHelper.extractAudio(videoPath, outputPath);
    }


    public void reverseVideo()
    {
        // Rebuilds every clip with its own speed and volume and marks it to play in reverse. Each
        // clip runs backward, but clip order stays the same. Effects are not copied, so the filter
        // state resets.
        Log.e(TAG, "reverseVideo");
        if(mVideoTrack==null)
        {
            return;
        }
        int clipCount = mVideoTrack.getClipCount();
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<Double> speeds = new ArrayList<Double>();
        ArrayList<NvsVolume> mVolums = new ArrayList<NvsVolume>();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if(clip!=null)
            {
                paths.add(clip.getFilePath());
                speeds.add(clip.getSpeed());
                mVolums.add(clip.getVolumeGain());
            }
        }

        mVideoTrack.removeAllClips();
        mFilterType = 0;

        for(int i=0;i<paths.size();i++)
        {
            NvsVideoClip clip = mVideoTrack.appendClip(paths.get(i));
            if(clip!=null)
            {
                clip.setPanAndScan(0, 1);
                clip.changeSpeed(speeds.get(i));
                clip.setVolumeGain(mVolums.get(i).leftVolume,mVolums.get(i).rightVolume);
                if(!clip.getPlayInReverse())
                {
                    clip.setPlayInReverse(true);
                }
            }
        }
        play();
    }

    public void setFilter(int type,float fxIntensity) {
        // type indexes the list built by initFilter, where 0 is no filter. The current type again
        // only updates intensity on every effect of each clip. A different type removes the
        // removable effects and appends that entry's built-in or packaged effect. mFilterType
        // changes only at the last clip, so every clip is tested against the old type.
        Log.e(TAG, "setFilter type:"+type+" fxIntensity:"+fxIntensity);
        if(type>=mFilterItemArrayList.size())
        {
            return;
        }
        if(mVideoTrack==null)
        {
            return;
        }
        int count = mVideoTrack.getClipCount();
        for(int i=0;i<count;i++) {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if(clip!=null)
            {
                //0为无滤镜
                if (type == 0)
                {
                    removeAllVideoFx(clip);
                    mFilterType = 0;
                }
                else if(mFilterType==type)
                {
                    int fxCount = clip.getFxCount();
                    for(int index = 0 ;index<fxCount;index++)
                    {
                        clip.getFxByIndex(index).setFilterIntensity(fxIntensity);
                    }
                }
                else
                {
                    removeAllVideoFx(clip);
                    FilterItem filterItem = mFilterItemArrayList.get(type);
                    if (filterItem.getFilterMode() == FilterItem.FILTERMODE_BUILTIN)
                    {
                        String strBuildinName = filterItem.getFilterName();
                        if(!TextUtils.isEmpty(strBuildinName))
                        {
                            NvsVideoFx fx = clip.appendBuiltinFx(strBuildinName);
                            if(fx!=null)
                            {
                                fx.setFilterIntensity(fxIntensity);
                            }
                            Log.i(TAG, "setFilter FILTERMODE_BUILTIN:"+strBuildinName);
                        }
                    }
                    else
                    {
                        String packageId = filterItem.getPackageId();
                        if(!TextUtils.isEmpty(packageId))
                        {
                            NvsVideoFx fx = clip.appendPackagedFx(packageId);
                            if(fx!=null)
                            {
                                fx.setFilterIntensity(fxIntensity);
                            }
                            Log.i(TAG, "setFilter FILTERMODE_FILTERMODE_PACKAGE:"+packageId);
                        }

                    }
                }
                if(i>=count-1) {
                    mFilterType = type;
                }
            }
        }
    }

    /**
     * Removes every effect except those named "Color Property" or "Transform 2D". After a removal,
     * i steps back so the effect that shifted into slot i is checked next.
     */
    private static boolean removeAllVideoFx(NvsVideoClip clip)
    {
        if(clip==null)
        {
            return false;
        }
        int fxCount = clip.getFxCount();
        for(int i=0;i<fxCount;i++)
        {
            NvsVideoFx videoFx = clip.getFxByIndex(i);
            if(videoFx==null)
            {
                continue;
            }
            String fxName = videoFx.getBuiltinVideoFxName();
            Log.e("===>","fx name: "+fxName);
            if(fxName.equals("Color Property")||fxName.equals("Transform 2D"))
            {
                continue;
            }

            clip.removeFx(i);
            i--;
        }
        return true;
    }

    //time单位是时间戳
    public Bitmap getImageAtTime(long time,boolean isProcessed)
    {
        // time is a main-timeline position. With isProcessed, the rendered frame including effects
        // is grabbed. Otherwise the clip under that position is found and its source file read at
        // time minus the clip's in point plus its trim-in. For example, 5,000,000 in a clip placed
        // at 4,000,000 with trim-in 1,000,000 reads 2,000,000.
        Log.e(TAG, "getImageAtTime timestamp:"+time+" isProcessed:"+isProcessed);
        if (mStreamingContext == null||mTimeLine ==null||mVideoTrack==null) {
            return null;
        }
        if(isProcessed)
        {
            return mStreamingContext.grabImageFromTimeline(mTimeLine, time, null);
        }
        else
        {
            NvsVideoClip videoClip = mVideoTrack.getClipByTimelinePosition(time);
            if(videoClip==null)
            {
                return null;
            }
            long timeStamp = time-videoClip.getInPoint()+videoClip.getTrimIn();
            Log.i(TAG, "getImageAtTime timestamp="+videoClip.getInPoint()+"timeLinein="+videoClip.getInPoint()+"clipin="+videoClip.getTrimIn());
            String path = videoClip.getFilePath();
            // A retriever is created and released on each call, so every raw grab opens the file
            // again.
            NvsVideoFrameRetriever frameRetriever = mStreamingContext.createVideoFrameRetriever(path);
            Bitmap bitmap = null;
            if (frameRetriever!=null)
            {
                bitmap = frameRetriever.getFrameAtTime(timeStamp, 0);
                frameRetriever.release();
            }
            return bitmap;
        }
    }

    /**
     * Builds the list setFilter indexes into: 0 for none, then every built-in capture effect name,
     * then one entry per package path. Install results 0 and 2 are not logged as failures, and an
     * entry is added even when installation fails. Returns the last install result.
     */
    private int initFilter() {

        mFilterItemArrayList.clear();
        FilterItem filterItem_none = new FilterItem();
        filterItem_none.setFilterName("无");
        mFilterItemArrayList.add(filterItem_none);

        List<String> fxNameList =  mStreamingContext.getAllBuiltinCaptureVideoFxNames();

        for (int i=0; i < fxNameList.size(); i++) {
            String fxBuiltinName = fxNameList.get(i);
            FilterItem filterItem = new FilterItem();
            filterItem.setFilterName(fxBuiltinName);
            filterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);//内置滤镜
            mFilterItemArrayList.add(filterItem);

            Log.i(TAG, "Filter Buldin:"+fxBuiltinName);
        }

        int ret = 0;
        for (int i = 0 ; i < m_filter_fx_package_path.length;i ++){

            ret = mStreamingContext.getAssetPackageManager().installAssetPackage(m_filter_fx_package_path[i],
                    null,
                    0,
                    true,
                    m_filter_fx_ids[i]
            );
            if (ret != 0 && ret != 2){
                Log.e(TAG, "Failed to install soul package!");
            }

            FilterItem filterItem = new FilterItem();
            filterItem.setFilterMode(FilterItem.FILTERMODE_PACKAGE);//素材包滤镜
            filterItem.setPackageId(m_filter_fx_ids[i].toString());
            mFilterItemArrayList.add(filterItem);

            Log.i(TAG, "Filter Package:"+m_filter_fx_ids[i].toString());

        }
        return ret;
    }


    /**
     * Same layout as the private initFilter, but with only the built-in name at index 1 of the
     * SDK's list, so packaged filters start at index 2. One builder receives each package id,
     * which is read right after its install. Throws if the SDK lists fewer than two built-in
     * names.
     */
    public int initFilter(String[] filterPath) {
        mFilterItemArrayList.clear();
        FilterItem filterItem_none = new FilterItem();
        filterItem_none.setFilterName("无");
        mFilterItemArrayList.add(filterItem_none);

        List<String> fxNameList =  mStreamingContext.getAllBuiltinCaptureVideoFxNames();
        String fxBuiltinName = fxNameList.get(1);
        FilterItem filterItem = new FilterItem();
        filterItem.setFilterName(fxBuiltinName);
        filterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);//内置滤镜
        mFilterItemArrayList.add(filterItem);

        Log.i(TAG, "Filter Buldin:"+fxBuiltinName);

        int ret = 0;
        StringBuilder packageId = new StringBuilder();
        for (int i = 0 ; i < filterPath.length;i ++){

            ret = mStreamingContext.getAssetPackageManager().installAssetPackage(filterPath[i],
                    null,
                    0,
                    true,
                    packageId
            );
            if (ret != 0 && ret != 2){
                Log.e(TAG, "Failed to install soul package!");
            }


            FilterItem item = new FilterItem();
            item.setFilterMode(FilterItem.FILTERMODE_PACKAGE);//素材包滤镜
            item.setPackageId(packageId.toString());
            mFilterItemArrayList.add(item);

        }

        return ret;
    }

    /**
     * 播放完成的回调
     * @param timeline
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        // play() restarts the main timeline whichever timeline ended, and returns at once when no
        // main timeline exists.
        if(mLoopPlay) {
            play();
        }
        if(mAudioEditor)
        {
            mAudioPlayEnd = true;
        }
        if(mPlayBackListener != null)
        {
            mPlayBackListener.onPlayBackFinished();
        }
    }

    /**
     * Hears end of playback and position updates from whichever timeline is playing.
     */
    public interface PlayBackListener{
        void onPlayBackFinished();
        void onPlayBackProcess(long playPosition);
    }

    /**
     * Serves both the main export and the audio export. On the audio path, onCompileFinished comes
     * only after extraction succeeds.
     */
    public interface CompileListener{
        void onCompileProgress(int progress);
        void onCompileFinished();
        void onCompileFailed();
    }

    /**
     * Called from the encoding thread, not the thread that called compileVideoCover.
     */
    public interface CompileWebpListener{
        void onCompileWebpFinished();
        void onCompileWebpFailed();
    }

    /**
     * Called with the final picture size just before the timeline is created.
     */
    public interface VideoSizeListener{
        void onVideoSize(int width, int height);
    }

    public void setPlayBackListener(PlayBackListener listener)
    {
        mPlayBackListener = listener;
    }

    public void setCompileProgressListener(CompileListener listener)
    {
        mCompileProgressListener = listener;
    }

    public void setCompileWebpListener(CompileWebpListener listener)
    {
        mCompileWebpListener = listener;
    }

    public void setVideoSizeListener(VideoSizeListener listener)
    {
        mVideoSizeListener = listener;
    }
    /**
     * 视频播放中的时间戳回调
     * @param timeline
     * @param timestamp
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        // Forwards the playback position, in the units the timeline uses, to the playback
        // listener.
        if(mPlayBackListener != null)
        {
            mPlayBackListener.onPlayBackProcess(timestamp);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {

    }


    /**
     * 回调生产视频的进度
     * @param timeline
     */
    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Forwards compile progress unchanged to the compile listener.
        if(mCompileProgressListener != null)
        {
            mCompileProgressListener.onCompileProgress(progress);
        }
    }

    /**
     * 生成MP4时的回调
     * @param timeline
     */
    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        //转码完成
        Log.e(TAG, "onCompileFinished");
        // Clears the configuration so settings from this compile don't stay on the shared context.
        if(mStreamingContext!=null) {
            mStreamingContext.setCompileConfigurations(null);
        }

        if(mCompileProgressListener != null)
        {
            // Extraction runs only when a listener is registered, an audio timeline exists and
            // both output paths are set. A failed extraction reports onCompileFailed instead of
            // onCompileFinished.
            if(mAudioTimeLine!= null&&mVideoOutputPath!=null&&mAudioOutputPath!=null) {
                if(!MediaFileHelper.extractAudio(mVideoOutputPath, mAudioOutputPath)) {
                    Log.e(TAG, "mp4 --> mp3/m4a fail!");
                    mCompileProgressListener.onCompileFailed();
                    return;
                }
            }
            mCompileProgressListener.onCompileFinished();
        }

    }

    /**
     *  生产MP4失败的回调
     */
    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        // Forwards a failed export, of either the main or the audio timeline, to the compile
        // listener.
        Log.e(TAG, "onCompileFailed");
        if (mCompileProgressListener != null)
            mCompileProgressListener.onCompileFailed();
    }

    /**
     * 生成结束的回调
     * @param timeline
     * @param isCanceled
     */
    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        // Only logs; results reach listeners through onCompileFinished and onCompileFailed.
        Log.e(TAG, "onCompileCompleted");
    }

    /*
     * 首帧画面展示的回调
     * @param timeline
     */
    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }
}
