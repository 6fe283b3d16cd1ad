/*
 * Reports a wallet lookup: the entity on success, or a failure code and message.
 */
package com.seldato.chatlive.money.callback;

import com.seldato.chatlive.money.entity.MoneyWalletEntity;

public interface WalletCallback {
    void onWallet(MoneyWalletEntity entity);
    void onWalletFailure(int code, String msg);
}
