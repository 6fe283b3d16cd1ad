/*
 * Plain data holder pairing a path string with a URL string.
 */
package com.seldato.chatlive.gift.entity;

public class GiftDownloadInfo {

    public String path;

    public String url;
}
