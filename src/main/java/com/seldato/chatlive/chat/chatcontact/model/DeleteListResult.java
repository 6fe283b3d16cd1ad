/*
 * A response model whose data field holds the nested DeleteListData values. It extends the
 * chatlive base BaseModel, not the quavatro BaseModel that ChatContactsModel uses.
 */
package com.seldato.chatlive.chat.chatcontact.model;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class DeleteListResult extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DeleteListData data;

    /**
     * A plain field holder: speed_msg_num and predict_income stay 0, and toast stays null, until
     * they are assigned.
     */
    public static class DeleteListData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int speed_msg_num;
        public int predict_income;
        public String toast;
    }
}
