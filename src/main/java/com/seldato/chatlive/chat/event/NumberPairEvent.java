package com.seldato.chatlive.chat.event;

/**
 * Numbers for the chat screens; firstValue says what they mean (5: new messages from the sender in
 * secondValue, 12: the peer looked at the messages, 13: the peer opened the fire photo thirdValue).
 */
public class NumberPairEvent {
    public int firstValue;
    public long secondValue;
    public long thirdValue;

    public NumberPairEvent(int firstValue) {
        this.firstValue = firstValue;
    }

    public NumberPairEvent(int firstValue, long secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public NumberPairEvent(int firstValue, long secondValue, long thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
