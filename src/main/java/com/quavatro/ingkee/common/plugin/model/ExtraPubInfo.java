/*
 * Channel display info: name, background color, text, an online count and portrait strings,
 * extending BaseModel and also declaring Serializable.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * extra_pub_info
 */
public class ExtraPubInfo extends BaseModel implements Serializable {
    public String channel_name;
    public String bg_color;
    public String text;
    public int online_nums;
    public ArrayList<String> portraits;
}
