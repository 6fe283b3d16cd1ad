/*
 * Field-only payload of a user-level message, extending BaseMessage. UserMessageDispatcher reads
 * tp to choose the action and then only the fields that action needs.
 */
package com.seldato.chatlive.common.conn.message;

import com.seldato.chatlive.common.conn.message.base.BaseMessage;
import com.seldato.chatlive.homehall.bean.FreeVideoConfigInfo;
import com.seldato.chatlive.homehall.bean.FreeVoiceConfigInfo;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UserMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bg_icon;
    public String button;
    public List<String> colors;
    public String content;
    /**
     * Read by the call_log_red_dot branch and posted as an IntValueEvent.
     */
    public int count;
    public boolean default_portrait;
    /**
     * Placed unchanged into the free-video wrapper event, just as free_voice_config goes into the
     * free-voice one.
     */
    public FreeVideoConfigInfo free_video_config;
    public FreeVoiceConfigInfo free_voice_config;
    public int gender;
    public UserInfoDetailEntity guard_info;
    public UserInfoDetailEntity guarded_info;
    public int is_real_cert;
    public UserInfoDetailEntity profile;
    public boolean real_cert_toast;
    public boolean red_dot;
    public int status;
    public List<String> texts;
    /**
     * Text shown by the global_toast branch through ToastTip.
     */
    public String toast;
    public int uid;

}
