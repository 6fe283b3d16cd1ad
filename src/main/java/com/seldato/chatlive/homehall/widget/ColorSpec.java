/*
 * Holds a colour value, a text and a bold flag for one styled piece of text; the two-argument
 * constructor leaves bold false.
 */
package com.seldato.chatlive.homehall.widget;

public class ColorSpec {
    public int colorValue;
    public String text;
    public boolean bold;
    
    public ColorSpec(int colorValue, String text, boolean bold) {
        this.colorValue = colorValue;
        this.text = text;
        this.bold = bold;
    }

    public ColorSpec(int colorValue, String s) {
        this.colorValue = colorValue;
        this.text = s;
        this.bold = false;
    }

}
