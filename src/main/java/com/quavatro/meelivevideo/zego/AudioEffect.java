/*
 * Wraps a native audio effect processor and gives a table of sample format codes with their byte
 * sizes. The public process, volume and config methods pass their arguments straight to private
 * native methods. Release, buffer clearing, voice activity detection and audio parameter setup are
 * native methods that callers use directly.
 */
package com.quavatro.meelivevideo.zego;

import java.nio.ByteBuffer;

public class AudioEffect {
    public static final int SAMPLE_FMT_U8 		= 0;  ///< unsigned 8 bits
    public static final int SAMPLE_FMT_S16 		= 1;  ///< signed 16 bits
    public static final int SAMPLE_FMT_S32 		= 2;  ///< signed 32 bits
    public static final int SAMPLE_FMT_FLT 		= 3;   ///< float
    public static final int SAMPLE_FMT_DBL 		= 4;   ///< double
    public static final int SAMPLE_FMT_U8P 		= 5; ///< unsigned 8 bits, planar
    public static final int SAMPLE_FMT_S16P 	= 6; ///< signed 16 bits, planar
    public static final int SAMPLE_FMT_S32P 	= 7; ///< signed 32 bits, planar
    public static final int SAMPLE_FMT_FLTP 	= 8;  ///< float, planar
    public static final int SAMPLE_FMT_DBLP 	= 9;  ///< double, planar

    /**
     * Returns the bytes in one sample, and the packed and planar forms of a type have the same
     * size; for example SAMPLE_FMT_FLTP (8) gives 4 and SAMPLE_FMT_DBL (4) gives 8. Any code
     * outside 0..9 falls through the switch and keeps the default of 2, the same as 16-bit.
     */
    public static int sampleFmtToBytes(int sampleFmt)
    {
        int data = 2;
        switch(sampleFmt)
        {
            case SAMPLE_FMT_U8:
            case SAMPLE_FMT_U8P:
                data = 1;
                break;
            case SAMPLE_FMT_S16:
            case SAMPLE_FMT_S16P:
                data = 2;
                break;
            case SAMPLE_FMT_S32:
            case SAMPLE_FMT_FLT:
            case SAMPLE_FMT_S32P:
            case SAMPLE_FMT_FLTP:
                data = 4;
                break;
            case SAMPLE_FMT_DBL:
            case SAMPLE_FMT_DBLP:
                data = 8;
                break;


        }
        return data;
    }

    public static final String TAG = "AudioEffect";

    /**
     * Hands the buffer to the native effect as it is, with no size or format check in Java.
     */
    public void process(ByteBuffer byteBuffer)
    {
        processEffect(byteBuffer);
    }

    public void SetAudioEffectVolume(int volume)
    {
        SetAudioVolume(volume);
    }

    public void setAudioEffectConfigParams(String configParams)
    {
        setAudioEffectParams(configParams);

    }

    public native void releaseEffect();

    public native void clearNativeBuffer(ByteBuffer byteBuffer, int bufferSize);

    private native void processEffect(ByteBuffer byteBuffer);

    /**
     * enableVAD turns voice activity detection on or off in native code, and getVADResult returns
     * that detector's result as an int.
     */
    public native void enableVAD(boolean isVAD);
    public native int getVADResult();
    private native void SetAudioVolume(int volume);
    private native void setAudioEffectParams(String configParams);

    public native void setAudioParam(int sampleRate, int  channelCount);

}
