/*
 * Voice mode response in which data holds an is_audio flag and a list of sent voice entries;
 * IMChatRoomApi.fetchVoiceMode reads its reply into this type.
 */
package com.seldato.chatlive.chat.chatroom.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * Description: 语音模式信息
 */
public class VoiceModeInfo  extends BaseModel {

    public static class VoiceMode  implements ProguardKeep{
        public int is_audio;//是否主播开启语音模式0无语音模式  1 开启语音模式
        public List<RecommendGreetBean.VoiceInfo> voice_list;//已发语音消息列表

        public boolean isAudio() {
            // Only the exact value 1 counts as on, so 0, 2 or any other number gives false.
            return is_audio == 1;
        }
    }

    public VoiceMode data;
}
