/*
 * Stand-in for the Zego live-room SDK (not served by any registry): room information.
 */
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
    public String roomID;
}
