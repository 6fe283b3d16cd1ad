/*
 * Class with no members, used as the type of ChannelPlayModel's channel field.
 */
package com.quavatro.ingkee.business.room.entity.live;

public class ChannelInfo {
}
