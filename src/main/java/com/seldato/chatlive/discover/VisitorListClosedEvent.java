package com.seldato.chatlive.discover;

/**
 * 谁看过我列表关闭事件
 */

public class VisitorListClosedEvent {
}
