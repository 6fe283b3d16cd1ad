/*
 * Empty marker posted on EventBus when audio permission is missing.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.record;

/**
 * 权限未被授权
 */
public class RecordPermissionDeniedEvent {
    public RecordPermissionDeniedEvent() {
    }
}
