/*
 * Response bean for a list of quick-chat items, each with an id, a type, a title, a voice link and
 * a voice length.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class GetCommonWordsReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    /**
     * True only when the base model reports success and data is non-null; items inside data may
     * still be null.
     */
    public boolean isValid() {
        return isSuccess() && data != null;
    }

    public static class DataBean implements ProguardKeep {
        public ArrayList<CommonWordsItemInfo> items;
    }

    public static class CommonWordsItemInfo implements ProguardKeep {
        public int time; // 语音时长
        public String voice_url; // 语音链接
        public String title; // 文案或语音配文
        public int type; // 类型
        public int id; // ID

    }
}
