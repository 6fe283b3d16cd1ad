/*
 * Reports whether the device lists any HEVC ("video/hevc") encoder or decoder by scanning the
 * platform MediaCodecList, returning 1 for a match and 0 otherwise. Each public getter delegates
 * to a static helper. On API 21 and later the helper reads the full codec-info array; on older
 * releases it walks the legacy indexed list. Nothing is cached, so every call rescans the list,
 * and the instance fields play no part in the result.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class CodecDetector {

    private static final String TAG  = "CodecDetector-java";

    private MediaCodec mediaCodec;
    private MediaFormat mMediaFormat;

    private static final int CHECK_OUT_DATARATE_PERIOD_MSECOND = 10000;

    public CodecDetector(){
    }

    public void release() {
    }

    /**
     * Returns 1 as soon as any listed encoder advertises HEVC, otherwise 0.
     */
    public int getHW265encflag() {
        return CodecDetector.encoderSupport("video/hevc");
    }

    /**
     * Returns 1 as soon as any listed decoder advertises HEVC, otherwise 0.
     */
    public int getHW265decflag()
    {
        return CodecDetector.decoderSupport("video/hevc");
    }

    //判断某一类型的硬编码是否支持
    @SuppressLint("NewApi")
    private static int encoderSupport(String mime) {
        int numCodecs;
        final int SUPPORT = 1;
        final int UNSUPPORT = 0;
        String TAG = "ljc";

        // ALL_CODECS is used rather than REGULAR_CODECS, so the scan also covers codecs not meant
        // for regular buffer-to-buffer use. Releases before Lollipop only offer the static count
        // and index accessors used in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecInfo[] infos = null;
            try {
                 infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            } catch (Exception e) {
                 SDKToolkit.INKELOGE(TAG, "Catch Exception:" + e.toString());
                 // If the list cannot be built, the empty array makes the loop do nothing, and the
                 // method falls through to 0 (unsupported) instead of throwing.
                 infos = new MediaCodecInfo[0];
            }

            for (int i = 0; i < infos.length; ++i) {
                if (infos[i].isEncoder()) {
                    for (String type : infos[i].getSupportedTypes()) {
                        // The type match ignores case, and the first matching encoder ends the
                        // search. The logged index is that codec's position in the array.
                        if (type.equalsIgnoreCase(mime)) {
                            SDKToolkit.INKELOGE(TAG, "support encode " + mime + " codec in:" + i);
                            return SUPPORT;
                        }
                    }
                }
            }
        } else {
            numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; ++i) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

                // On the legacy path decoders are skipped, and the same first-match rule applies.
                if (!mediaCodecInfo.isEncoder()) {
                    continue;
                }
                String[] types = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; ++j) {
                    if (types[j].equalsIgnoreCase(mime)) {
                        return SUPPORT;
                    }
                }
            }
        }
        return UNSUPPORT;
    }

    /**
     * Mirror of encoderSupport with the test inverted: only entries whose isEncoder() is false are
     * searched.
     */
    @SuppressLint("NewApi")
    private static int decoderSupport(String mime) {
        int numCodecs;
        final int SUPPORT = 1;
        final int UNSUPPORT = 0;
        String TAG = "ljc";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecInfo[] infos = null;
            try {
                infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            } catch (Exception e) {
                SDKToolkit.INKELOGE(TAG, "Catch Exception:" + e.toString());
                infos = new MediaCodecInfo[0];
            }
            for (int i = 0; i < infos.length; ++i) {
                if (!((MediaCodecInfo)infos[i]).isEncoder()) {
                    for (String type : ((MediaCodecInfo)infos[i]).getSupportedTypes()) {
                        if (type.equalsIgnoreCase(mime)) {
                            SDKToolkit.INKELOGE(TAG, "support decode " + mime + " codec in:" + i);
                            return SUPPORT;
                        }
                    }
                }
            }
        } else {
            numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; ++i) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                if (mediaCodecInfo.isEncoder()) {
                    continue;
                }

                String[] types = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; ++j) {
                    if (types[j].equalsIgnoreCase(mime)) {
                        return SUPPORT;
                    }
                }
            }
        }
        // Reached only when no decoder listed the type, or when the codec list could not be read.
        return UNSUPPORT;
    }
}
