/*
 * Response model for one guard-wall entry: guard and guarded profiles, content text, untyped
 * spec_info items, a line-break flag, an expiry time and an id.
 */
package com.seldato.chatlive.guard.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GuardWallModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GuardWallBean data;

    public static class GuardWallBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public UserInfoDetailEntity guard_info;
        public UserInfoDetailEntity guarded_info;
        public String content;
        public List<Object> spec_info;
        public boolean is_break_line;
        public long expire_time;
        public long id;
        /**
         * True when uid matches either side. guarded_info is read first and || stops on a match,
         * so guard_info is read only otherwise. Each side must be non-null when it is read.
         */
        public boolean isContain(int uid) {
            return (guarded_info.uid == uid || guard_info.uid == uid);
        }
    }
}
