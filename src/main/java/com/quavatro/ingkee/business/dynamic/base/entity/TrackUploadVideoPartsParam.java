/*
 * Settings for one part of a recorded track, stored as strings that default to empty.
 * TrackUploadParam holds a list of these in trackInfos.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class TrackUploadVideoPartsParam implements Serializable {
    public String camera = "";
    public String is_flash = "";
    public String is_adjust = "";
    public String beauty = "";
    public String filter = "";
    public String speed = "";
    public String voice = "";
}
