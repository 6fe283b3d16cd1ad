/*
 * Empty event class with no fields, so it carries no data.
 */
package com.seldato.chatlive.redpacket.event;

public class RedPacketRefreshEvent {
}
