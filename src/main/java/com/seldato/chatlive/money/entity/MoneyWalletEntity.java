/*
 * Wallet response whose data holds a single contact string; WalletCallback.onWallet delivers the
 * whole entity on success.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class MoneyWalletEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep,Serializable {

        public String contact;

    }
}
