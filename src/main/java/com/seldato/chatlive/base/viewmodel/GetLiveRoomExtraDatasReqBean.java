/*
 * Response bean whose data holds a list of member records and a total count. Each record carries
 * profile fields, a coin amount and a level object of the LevelInfo type from
 * UserInfoDetailEntity.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class GetLiveRoomExtraDatasReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;


    public static class DataBean implements ProguardKeep {

        public ArrayList<LiveMemberInfo> list;
        public int total;

        public static class LiveMemberInfo implements ProguardKeep {

            public int age;
            public int charisma;
            public int grade;
            /**
             * coin_num is a string, while the other counters here are integers.
             */
            public String coin_num;
            public String portrait;
            public int gender;
            public String nick;
            public int uid;
            public UserInfoDetailEntity.LevelInfo male_level;
            public boolean is_vip;
        }

    }

}
