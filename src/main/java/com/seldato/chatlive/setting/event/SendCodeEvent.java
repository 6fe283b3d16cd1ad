/*
 * Posted on the default EventBus after a phone update or bind succeeds, carrying type and phone.
 */
package com.seldato.chatlive.setting.event;

public class SendCodeEvent {
    public int type;
    public String phone;
    public SendCodeEvent(int type,String phone) {
        this.type = type;
        this.phone = phone;
    }
}
