package com.seldato.chatlive.chat.event;

/**
 * IM message account_gold: the new coin balance.
 */
public class RefreshAccountEvent {
    public int account_gold;

    public RefreshAccountEvent(int account_gold) {
        this.account_gold = account_gold;
    }
}
