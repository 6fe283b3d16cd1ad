package com.seldato.chatlive.gift.spine.event;

/**
 * desc   : Spine动画事件占位符
 */

public class SpineEventPlaceholder {
}
