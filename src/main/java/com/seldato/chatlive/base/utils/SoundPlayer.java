/*
 * Singleton that preloads two raw sounds into a SoundPool, the new-message tone and the
 * waiting-for-call tone, and plays them on demand. getInstance builds the pool once under a lock.
 * playNewMessage and playCalledWait refer to the sounds by ids 1 and 2, which follow the order of
 * the two load calls in the constructor. release frees the pool and closes the file descriptors
 * opened for the same resources, and autoPause pauses every active stream.
 */
package com.seldato.chatlive.base.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频管理
 */
public class SoundPlayer {
    private static SoundPlayer instance;
    private final SoundPool soundPool;
    private int streamId;
    /**
     * These descriptors are opened alongside each load and kept only so that release can close
     * them.
     */
    private static List<AssetFileDescriptor> loadedDescriptors = new ArrayList<>();
    public static ChangeQuickRedirect quickRedirect;

    private SoundPlayer() {
        // At most two streams play at once, on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
        // Load order fixes the sound ids the play methods use: this first load plays as id 1 and
        // the second as id 2, so adding or reordering loads means changing those ids.
        soundPool.load(AppContext.getContext(), R.raw.new_message, 1);
        AssetFileDescriptor descriptor = AppContext.getResources().openRawResourceFd(R.raw.new_message);
        loadedDescriptors.add(descriptor);
        soundPool.load(AppContext.getContext(), R.raw.called_wait, 1);
        descriptor = AppContext.getResources().openRawResourceFd(R.raw.called_wait);
        loadedDescriptors.add(descriptor);
    }

    public static SoundPlayer getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2692, new Class[0], SoundPlayer.class);
        if (result.isSupported) {
            return (SoundPlayer) result.result;
        }
        // This is double-checked locking: the outer check skips the lock once the instance exists,
        // and the inner check stops two threads that both saw null from building two pools.
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void playNewMessage() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2693, new Class[0], Void.class).isSupported) {
            // Plays sound 1 once at full volume on both channels, at normal rate.
            soundPool.play(1, 1, 1, 1, 0, 1);
        }
    }

    public void playCalledWait() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2694, new Class[0], Void.class).isSupported) {
            // Loops until paused or released
            streamId = soundPool.play(2, 1, 1, 1, -1, 1);
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2695, new Class[0], Void.class).isSupported) {
            soundPool.release();
            for (AssetFileDescriptor afd : loadedDescriptors) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            loadedDescriptors.clear();
        }
    }

    public void autoPause() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2696, new Class[0], Void.class).isSupported) {
            soundPool.autoPause();
        }
    }
}
