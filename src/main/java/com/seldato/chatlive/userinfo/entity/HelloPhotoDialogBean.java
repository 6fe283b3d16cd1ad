/*
 * Response model for a greeting photo dialog. It holds a list of special content entries, a tip
 * text with its action string, and a guide image. Two boolean flags are named for displaying the
 * bind tip and for showing a greeting guide toast.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class HelloPhotoDialogBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HelloPhotoDialogData data;

    public static class HelloPhotoDialogData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<SpecialContentInfo> bind_special_content;
        public String bind_tip;
        public String bind_tip_action;
        public String guide_image;
        public boolean is_display_bind_tip;
        public boolean is_toast_greet_guide;
    }
}
