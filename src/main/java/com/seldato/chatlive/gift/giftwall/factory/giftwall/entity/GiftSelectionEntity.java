/*
 * Plain holder tying a GiftModel to a position, count, title and subtitle.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

public class GiftSelectionEntity {

    public int position ;

    public int count ;

    public GiftModel gift ;

    public String title ;

    public String subtitle ;
}
