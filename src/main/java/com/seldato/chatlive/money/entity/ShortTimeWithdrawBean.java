/*
 * Withdrawal account details in data: real name, identity id, alipay_account and
 * pre_alipay_account, all as strings.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShortTimeWithdrawBean extends BaseModel {
    public ShortTimeWithdrawData data;

    public static class ShortTimeWithdrawData implements ProguardKeep {
        public String real_name;
        public String identity_id;
        public String alipay_account;
        public String pre_alipay_account;
    }
}
