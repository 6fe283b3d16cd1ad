/*
 * Extra data for Sensetime gift resources: the base type, zip and md5 fields plus gesture,
 * animation-duration and voice-effect settings, filled from the resource's extra JSON.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SensetimeGiftExtraModel extends BaseGiftExtraModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 手势提示
     */
    public String gesturePrompt_ur;
    /**
     * 手势开关
     */
    public int gesture_switch;
    /**
     * 动画时长
     */
    public int animation_time;
    /**
     * 是否变声特效礼物
     */
    public boolean voice_effect_gift;
    /**
     * 变声音调
     */
    public float voice_effect_tone;
}
