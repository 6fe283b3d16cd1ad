/*
 * Holds one free-voice config object and has no logic of its own.
 */
package com.seldato.chatlive.homehall.view;

import com.seldato.chatlive.homehall.bean.FreeVoiceConfigInfo;

public class FreeVoiceConfigWrapper {
	public FreeVoiceConfigInfo freeVoiceConfig;//免费语音配置
}
