/*
 * Callback pair that a download of an AudioFileDownloadModel calls on success or on failure.
 */
package com.seldato.chatlive.chat.chatroom.domain.listener;

import com.seldato.chatlive.chat.chatroom.entity.AudioFileDownloadModel;

public interface AudioDownloadListener {
    void onDownloadSuccess(AudioFileDownloadModel AudioFileDownloadModel);

    void onDownloadFailure(AudioFileDownloadModel AudioFileDownloadModel);
}
