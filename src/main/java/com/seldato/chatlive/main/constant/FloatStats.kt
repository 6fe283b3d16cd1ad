/*
 * Defines how each floating-view variant looks: every constant pairs a numeric type code from 1 to
 * 15 with an icon, a background drawable, an arrow icon, and the title and content text colors.
 * findByType turns a stored code back into its constant and returns null for unknown codes.
 * Because all properties are var, findByType compares against whatever type values the constants
 * hold at call time.
 */
package com.seldato.chatlive.main.constant

import android.graphics.Color
import com.seldato.chatlive.R

/**
 *  description : float 状态
 */
enum class FloatStats(var type: Int, var iconRes: Int, var containerRes: Int, var arrowRes: Int, var titleColor: Int, var contentColor: Int) {
    /**
     * Light variants use the white arrow with white title and content text.
     */
    FISH(1, R.mipmap.floatview_fish_icon, R.drawable.bg_floatview_fish, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    THROW(2, R.mipmap.floatview_throw_icon, R.drawable.bg_floatview_throw, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    /**
     * The dark-arrow variants (VIP, RED_PACKET, CHECKIN, TASK_MALE) pair it with dark title and
     * content text, and VIP borrows the RECEIPT background.
     */
    VIP(3, R.mipmap.floatview_vip_icon, R.drawable.bg_floatview_receipt, R.mipmap.arrow_icon_dark, Color.parseColor("#341000"), Color.parseColor("#341000")),
    RECEIPT(4, R.mipmap.floatview_receipt_icon, R.drawable.bg_floatview_receipt, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    TASK(5, R.mipmap.float_task_icon, R.drawable.bg_floatview_task, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    RED_PACKET(6, R.mipmap.float_red_packet_icon, R.drawable.bg_floatview_red_packet, R.mipmap.arrow_icon_dark, Color.parseColor("#341000"), Color.parseColor("#341000")),
    MINORITY(7, R.mipmap.float_minority_icon, R.drawable.bg_floatview_minority, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    CHANCE_MEET(8, R.mipmap.float_chance_meet_icon, R.drawable.bg_floatview_chance_meet, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    GREET(9, R.mipmap.float_greet_icon, R.drawable.bg_floatview_greet_meet, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
    CHECKIN(10, R.mipmap.float_check_in_icon, R.drawable.bg_floatview_red_packet, R.mipmap.arrow_icon_dark, Color.parseColor("#341000"), Color.parseColor("#341000")),
    /**
     * VIDEO and AUDIO share the audio background and differ only in code and icon, and their
     * content text is tinted differently from the white title.
     */
    VIDEO(11, R.mipmap.float_video_icon, R.drawable.bg_floatview_audio, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFDC7E")),
    AUDIO(12, R.mipmap.float_audio_icon, R.drawable.bg_floatview_audio, R.mipmap.arrow_icon_white, Color.parseColor("#FFFFFF"), Color.parseColor("#FFDC7E")),
    TASK_MALE(13, R.mipmap.flow_vip, R.drawable.bg_floatview_red_packet, R.mipmap.arrow_icon_dark, Color.parseColor("#341000"), Color.parseColor("#341000")),
    /**
     * FAST_MAKE_FRIEND reuses the MINORITY background, and AUDIENCE_LIVE_ROOM reuses its icon.
     */
    FAST_MAKE_FRIEND(14, R.mipmap.make_friend_quickly, R.drawable.bg_floatview_minority, R.mipmap.arrow_icon_white, Color.parseColor("#ffffff"), Color.parseColor("#FFDC7E")),
    AUDIENCE_LIVE_ROOM(15, R.mipmap.make_friend_quickly, R.drawable.bg_audience_throw, R.mipmap.arrow_icon_white, Color.parseColor("#ffffff"), Color.parseColor("#FFE39A"));


    companion object {
        /**
         * Tests each constant's code in turn and returns the first match. The codes are unique, so
         * checking RECEIPT first does not change the result. For example, 12 yields AUDIO, while 0
         * or 16 yields null.
         */
        fun findByType(type: Int): FloatStats? {
            if (type == RECEIPT.type) {
                return RECEIPT
            } else if (type == FISH.type) {
                return FISH
            } else if (type == THROW.type) {
                return THROW
            } else if (type == VIP.type) {
                return VIP
            } else if (type == TASK.type) {
                return TASK
            } else if (type == RED_PACKET.type) {
                return RED_PACKET
            } else if (type == MINORITY.type) {
                return MINORITY
            } else if (type == CHANCE_MEET.type) {
                return CHANCE_MEET
            } else if (type == GREET.type) {
                return GREET
            } else if (type == CHECKIN.type) {
                return CHECKIN
            } else if (type == VIDEO.type) {
                return VIDEO
            } else if (type == AUDIO.type) {
                return AUDIO
            } else if (type == TASK_MALE.type) {
                return TASK_MALE
            } else if (type == FAST_MAKE_FRIEND.type) {
                return FAST_MAKE_FRIEND
            } else if (type == AUDIENCE_LIVE_ROOM.type) {
                return AUDIENCE_LIVE_ROOM
            }
            // Any code outside 1 to 15 falls through to null, so callers must handle the missing
            // case.
            return null
        }
    }
}
