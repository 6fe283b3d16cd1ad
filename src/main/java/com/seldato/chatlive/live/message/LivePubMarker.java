package com.seldato.chatlive.live.message;

// 直播间公聊消息标识接口
public interface LivePubMarker {

}
