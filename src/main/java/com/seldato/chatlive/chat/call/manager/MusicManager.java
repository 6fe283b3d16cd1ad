/*
 * Prepares the outgoing and incoming ring tones for a call by copying them from the app assets
 * into the app files directory. It then hands one of those file paths to playFile. The constructor
 * does the copying, so both paths should exist on disk before either play method is used.
 */
package com.seldato.chatlive.chat.call.manager;

import android.content.Context;

import com.seldato.chatlive.chat.utils.AssetFileUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;

import java.io.File;

public class MusicManager {
    /**
     * The destination path comes from the application context, while the copy uses the context
     * passed to the constructor. Both are expected to resolve to the same files directory.
     */
    private final String callOutPath = AppContext.getContext().getFilesDir().getAbsolutePath()
            + File.separator
            + "audio/call_out.mp3";

    private final String callInPath = AppContext.getContext().getFilesDir().getAbsolutePath()
            + File.separator
            + "audio/call_in.mp3";

    private boolean callInPlaying = false;

    public MusicManager(Context context) {
        AssetFileUtils.copyAssetToFile(context, "audio/call_out.mp3", callOutPath);
        AssetFileUtils.copyAssetToFile(context, "audio/call_in.mp3", callInPath);
    }

    public void playCallInMusic() {
        // The flag records which tone was requested last. playCallOutMusic sets it back to false.
        callInPlaying = true;
        IkLogger.debug("paidvoice", "playCallInMusic:" + callInPath);
        playFile(callInPath);
    }

    public void playCallOutMusic() {
        callInPlaying = false;
        IkLogger.debug("paidvoice", "playCallOutMusic:" + callOutPath);
        playFile(callOutPath);
    }

    public void playFile(String path) {

    }

    public void stopMusic() {

    }
}
