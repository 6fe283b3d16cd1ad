package com.seldato.chatlive.redpacket.event;

//发送红包的事件
public class RedPacketSentEvent {
}
