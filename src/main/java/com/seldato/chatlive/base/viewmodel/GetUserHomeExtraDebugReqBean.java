/*
 * Response bean whose data holds uid, location, token, risk level, grade and a gps list of Double
 * values.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class GetUserHomeExtraDebugReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public int uid;
        public String location;
        public String token;
        public int risk_level;
        public int grade;
        public ArrayList<Double> gps;
    }
}
