/*
 * Plain holder of a room label, title and subtitle; label starts empty.
 */
package com.seldato.chatlive.live;

public class ChatRoomInfo {
    public String label = "";
    public String title;
    public String subtitle;
}
