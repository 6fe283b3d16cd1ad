/*
 * A MediaPlayer subclass that adds no members of its own.
 */
package com.seldato.chatlive.chat.chatroom.audio;

import android.media.MediaPlayer;

public class VoicePlayer extends MediaPlayer {
}
