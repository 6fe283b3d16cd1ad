/*
 * Nests data, privilege_info, level_privilege_show and next_level_privilege, reached by chaining
 * those fields in order, where any level may be null if absent.
 */
package com.quavatro.ingkee.business.user.privilege.model.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class UserPriDataResultModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    public ArrayList<UserPriResultModel> data;

    /**
     * 特权信息
     */
    public class UserPriResultModel extends BaseModel {

        private static final long serialVersionUID = 1L;
        public PriInfo privilege_info;

        /**
         * Non-static inner classes, so each instance belongs to an enclosing instance and plain
         * construction needs an outer object.
         */
        public class PriInfo extends BaseModel {
            public LevelInfo level_privilege_show;

            public class LevelInfo extends BaseModel {
                public int next_level_privilege;
            }
        }
    }
}
