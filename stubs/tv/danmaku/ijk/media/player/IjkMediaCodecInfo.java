/*
 * Stand-in for the modified ijkplayer's codec ranking (not served by any registry): hardware
 * decoders rank above the software ones Android names "OMX.google." / "c2.android.".
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaCodecInfo;
import android.util.Log;

public class IjkMediaCodecInfo {
    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_ACCEPTABLE = 700;
    public static final int RANK_SECURE = 300;
    public static final int RANK_TESTED = 800;

    public MediaCodecInfo mCodecInfo;
    public int mRank;
    public String mMimeType;

    /** A candidate for decoding mimeType, or null when the codec is an encoder or does not take it. */
    public static IjkMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null || codecInfo.isEncoder()) {
            return null;
        }
        boolean supports = false;
        for (String type : codecInfo.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mimeType)) {
                supports = true;
                break;
            }
        }
        if (!supports) {
            return null;
        }
        String name = codecInfo.getName().toLowerCase();
        IjkMediaCodecInfo candidate = new IjkMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mMimeType = mimeType;
        if (name.startsWith("omx.google.") || name.startsWith("c2.android.") || name.startsWith("omx.ffmpeg.")) {
            candidate.mRank = RANK_SOFTWARE;
        } else if (name.endsWith(".secure")) {
            candidate.mRank = RANK_SECURE;
        } else {
            candidate.mRank = RANK_TESTED;
        }
        return candidate;
    }

    /** Logs the profile/level pairs the codec reports for mimeType. */
    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                Log.i("IjkMediaCodecInfo", mCodecInfo.getName() + " profile " + pl.profile + " level " + pl.level);
            }
        } catch (IllegalArgumentException e) {
            Log.i("IjkMediaCodecInfo", mCodecInfo.getName() + " has no profiles for " + mimeType);
        }
    }
}
