/*
 * Wraps a reply whose data holds three strings, title, bubble and content, in a DataBean that is
 * Serializable so it can be passed as a whole.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class CallTipsEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public String title;
        public String bubble;
        public String content;

    }
}
