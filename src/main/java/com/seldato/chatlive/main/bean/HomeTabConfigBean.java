/*
 * Response model holding a list of rules, each pairing a title with a type_name, plus three named
 * String constants.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class HomeTabConfigBean extends BaseModel {

    /**
     * Compare these with equals, not ==, since strings read at runtime may be distinct objects.
     */
    public static final String NEW = "new";
    public static final String VULGAR = "vulgar";
    public static final String RECOMMEND = "recommend";
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeTabConfigData data;


    public static class HomeTabConfigData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * No default, so it stays null until assigned.
         */
        public List<RulesData> rules;
    }


    public static class RulesData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String title;
        public String type_name;
    }

}
