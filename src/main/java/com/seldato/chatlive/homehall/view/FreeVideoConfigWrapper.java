/*
 * Holds one free-video config object and has no logic of its own.
 */
package com.seldato.chatlive.homehall.view;

import com.seldato.chatlive.homehall.bean.FreeVideoConfigInfo;

public class FreeVideoConfigWrapper {
	public FreeVideoConfigInfo freeVideoConfig;//免费视频配置
}
