/*
 * Wraps a reply with one Serializable DataBean: the can_video_to_voice flag, which is false when
 * not set, and a voice_text string.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class CanVideoToVoiceEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public boolean can_video_to_voice; //是否能转语音接口
        public String voice_text;
    }
}
