/*
 * Holds the parsed contact-request reply: data carries one AskContactInfo with text fields, a
 * have_asked flag, a nested ContactsInfo of phone, wechat_id, qq_num and portrait, and a list of
 * ButtonInfo entries.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class AskContactBean extends BaseModel {

    public AskContactInfo data;

    public static class AskContactInfo implements ProguardKeep {

        public ContactsInfo contacts;
        public String content_template;
        public String ask_num;
        public String contact;
        public String target_portrait;
        public String discard_text;
        /**
         * ButtonInfo is declared directly in AskContactBean, not inside AskContactInfo, so this
         * list holds AskContactBean.ButtonInfo items.
         */
        public List<ButtonInfo> buttons;
        public boolean have_asked;
        public String desc;

        public static class ContactsInfo implements ProguardKeep {
            public String phone;
            public String wechat_id;
            public String qq_num;
            public String portrait;
        }
    }

    public static class ButtonInfo implements ProguardKeep {
        public String text;
        public String ask_type;
    }
}
