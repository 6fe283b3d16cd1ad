/*
 * Serializable record of one user's call prices as received, with no logic of its own.
 */
package com.seldato.chatlive.userinfo.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class CallPriceBean implements ProguardKeep , Serializable {

    public int video_price;//视频金额
    public boolean is_default; //是否默认金额
    public int uid;
    public int voice_price;//语音金额
}
