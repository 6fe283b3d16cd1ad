/*
 * A label group for a comment: its title is shown as the rating text and its first three items as
 * chips.
 */
package com.seldato.chatlive.comment.bean;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class LabelInfo implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    /**
     * Filled from the JSON key "star".
     */
    @SerializedName("star")
    public int starLabel;
    public ArrayList<String> items;
}
