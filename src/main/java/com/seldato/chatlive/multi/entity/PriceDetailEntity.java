package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;

public class PriceDetailEntity extends BaseModel {
    public int id; //五角星id
    /**
     * is_set and is_unlock are 0/1 ints; unset reads as 0, meaning unselected and locked.
     */
    public int is_set; //是否选中 0不是 1是
    public int is_unlock; //0不解锁 1已解锁
    public boolean is_default; //是不是畅聊卡
    public int video_price; //视频价格
    public int voice_price; //语音价格
    public String content; //聊天付费明细
    public int charisma; //魅力值
}
