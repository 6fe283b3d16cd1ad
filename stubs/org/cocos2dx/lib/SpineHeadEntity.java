/*
 * Stand-in for the custom cocos2d-x build's spine head image (not served by any registry): the
 * bitmap to put on a bone of a spine animation.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;

public class SpineHeadEntity {
    public Bitmap bitmap;
    public String boneName;
    public String spineName;
}
