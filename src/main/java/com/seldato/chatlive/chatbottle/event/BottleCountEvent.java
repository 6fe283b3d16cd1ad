package com.seldato.chatlive.chatbottle.event;

import com.seldato.chatlive.chatbottle.bean.BottleCountBean;

/**
 * Posted when the remaining pick and throw counts change.
 */
public class BottleCountEvent
{
    public BottleCountBean.BottleCountData countData;

    public BottleCountEvent(BottleCountBean.BottleCountData countData)
    {
        this.countData = countData;
    }
}
