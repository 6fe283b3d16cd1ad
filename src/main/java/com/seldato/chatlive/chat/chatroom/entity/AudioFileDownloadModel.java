/*
 * Pairs an audio message's id with its download link, and bases equality and hashing on the id
 * alone, so two instances with the same audioMsgId but different links count as one in hash-based
 * collections.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 语音文件下载实体
 *
 */
public class AudioFileDownloadModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioFileDownloadModel(long imMsgId, String full_link) {
        audioMsgId = imMsgId;
        this.full_link = full_link;
    }

    /**
     * 语音消息在im内部的唯一标识
     */
    public long audioMsgId;

    /**
     * 语音下载链接
     */
    public String full_link;


    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof AudioFileDownloadModel)) {
            return false;
        }

        AudioFileDownloadModel model = (AudioFileDownloadModel) o;

        if (audioMsgId != model.audioMsgId) {
            return false;
        }


        return true;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, as Long.hashCode
        // does; for example, id 0x100000002 gives 1 ^ 2 = 3.
        return (int) (audioMsgId ^ (audioMsgId >>> 32));
    }
}
