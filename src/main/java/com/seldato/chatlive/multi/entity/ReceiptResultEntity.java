/*
 * Wraps a receipt result: DataBean holds certification and name flags, a message, a return code
 * and tips. It also holds the batch-message uid list and MsgUserBean entries, and two helpers turn
 * the show flags into booleans.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class ReceiptResultEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public int is_real_cert;
        public int is_real_name;
        public int is_show_real_cert;
        public int is_show_real_name;
        public boolean is_get_goddess_label; // 是否领取女神标签
        public String msg;
        public int return_code;
        public List<Integer> batch_msg_uids;
        public List<MsgUserBean> batch_msg_users;
        public String tips;

        /**
         * Reads is_show_real_cert, not is_real_cert; with is_real_cert = 1 and is_show_real_cert =
         * 0 it returns false, and only the value 1 gives true.
         */
        public boolean isRealCert() {
            return is_show_real_cert == 1;
        }

        /**
         * Same rule on is_show_real_name: 1 gives true, and 0 or any other value gives false.
         */
        public boolean isRealName() {
            return is_show_real_name == 1;
        }
    }

    public static class MsgUserBean implements ProguardKeep, Serializable {

        public int uid;
        public String portrait;
        /**
         * Starts true for each new MsgUserBean unless it is set otherwise.
         */
        public boolean isSelect = true;

    }
}
