package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * The daily sign-in award offered on the home hall: its text, the streak day, the award type
 * ("coin", "treasure" or "golden_egg") and the link opened after signing in.
 */
public class SignInAwardDialogEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        public String content;
        public String day;
        public String type;
        public String link;
    }
}
