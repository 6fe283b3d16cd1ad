package com.seldato.chatlive.chat.event;

/**
 * A picked location: map image url, longitude, latitude, name and address, in that order.
 */
public class FiveTextEvent {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
}
