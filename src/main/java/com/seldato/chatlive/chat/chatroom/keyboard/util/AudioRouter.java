/*
 * Switches a MediaPlayer to voice-call routing and chooses between earpiece and speakerphone.
 * PatchProxy is consulted first, and when it reports isSupported the routing below is skipped.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioRouter {
    public static void routeAudio(Context context, int streamType, MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[] { context, new Integer(streamType), mp}, null, patchRedirect, true, 10482,
            new Class[] { Context.class, Integer.class, MediaPlayer.class}, Void.class).isSupported) {
            return;
        }else {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With no AudioManager nothing changes, not even the player's stream type.
            if (am != null) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                // 有线耳机或 streamType 为 0 时不使用扬声器
                if (am.isWiredHeadsetOn() || streamType == 0) {
                    // For example, streamType 1 with no wired headset turns the speaker on, while
                    // streamType 0, or any value with a headset plugged in, turns it off.
                    am.setSpeakerphoneOn(false);
                } else {
                    am.setSpeakerphoneOn(true);
                }
            }
        }
    }

    public static ChangeQuickRedirect patchRedirect;
}
