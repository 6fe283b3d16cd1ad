/*
 * Empty marker type with no data; RecordingVoiceActivity posts one on EventBus every time it
 * stops.
 */
package com.seldato.chatlive.recordvoice;

public class RecordVoiceEvent {
}
