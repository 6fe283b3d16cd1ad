/*
 * Response model for a sample display: data carries a count, a title, a button label and a list of
 * users, each with a portrait, url and nick.
 */
package com.seldato.chatlive.redpacket.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class RedPacketShowSampleBean extends BaseModel {

    public RedPacketShowSampleData data;

    public static class RedPacketShowSampleData implements ProguardKeep {
        public int num;
        public String title;
        public List<RedPacketShowUser> list;
        public String button_content;
    }

    public static class RedPacketShowUser implements ProguardKeep {
        public String portrait;
        public String url;
        public String nick;
    }
}
