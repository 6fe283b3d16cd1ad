package com.seldato.chatlive.homehall.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 上传头像通知
 */
public class UploadHeadPortraitEvent implements ProguardKeep {
}
