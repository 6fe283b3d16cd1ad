/*
 * Serializable cover element: text, a background color or image, a list of icons and a list of
 * gradient colors.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CoverElement implements Serializable {

    public String text;
    public String bg_color;
    public String bg_image;
    public ArrayList<String> icon;
    public ArrayList<String> gradient_color;
}
