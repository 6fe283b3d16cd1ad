/*
 * Response model for a gift list: data holds a coin balance, an ask_status flag, a gift_type
 * string, a UserInfoDetailEntity profile that the sample does not show, and the list of GiftModel
 * entries, each matching one object in the sample's gifts array.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class GiftDataModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * data : {"coin_num":3636303863,"ask_status":0,"gift_type":"normal","gifts":[{"id":14,"status":0,"number":1,"name":"蝴蝶结","coin":1,"desc":"祝你幸福啦","close":"0","level_text":"","text_icon":"","icon_color":["#361059","#AC55F6"],"profit":1}]}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * coin_num : 3636303863
         * ask_status : 0
         * gift_type : normal
         * gifts : [{"id":14,"status":0,"number":1,"name":"蝴蝶结","coin":1,"desc":"祝你幸福啦","close":"0","level_text":"","text_icon":"","icon_color":["#361059","#AC55F6"],"profit":1}]
         */

        public long coin_num;

        public UserInfoDetailEntity profile;

        public int ask_status;

        public String gift_type;

        /**
         * Each element follows GiftModel's fields: icon_color maps to a String array of colour
         * strings and close to a string such as "0".
         */
        public List<GiftModel> gifts;
    }
}
