package com.seldato.chatlive.chat.entity;

/**
 * One button of the chat feature panel. A cell takes widthRate of the page width and heightRate of
 * its height, so a page holds four columns in two rows.
 */
public class ChatFeatureInfo {
    public int iconRes;
    public String title;
    public float widthRate = 0.25f;
    public float heightRate = 0.5f;

    public ChatFeatureInfo(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
