/*
 * Mutable width, height and spacing values, plus one shared scaleFactor of 1.6.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.config;

public class ViewSizeConfig {

    public int width ;

    public int height ;

    public int spacing ;

   public static double scaleFactor  = 1.6 ;

}
