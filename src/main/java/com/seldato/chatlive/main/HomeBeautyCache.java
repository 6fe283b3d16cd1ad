/*
 * Holds one shared HomeBeautyListBean reference behind an eager singleton; getBeautyList returns
 * null until the package-private field is assigned, and clear resets it.
 */
package com.seldato.chatlive.main;

import com.seldato.chatlive.homehall.bean.HomeBeautyListBean;

public class HomeBeautyCache {

    private static final HomeBeautyCache instance = new HomeBeautyCache();
    HomeBeautyListBean beautyList;

    public static HomeBeautyCache getInstance() {
        return instance;
    }

    public HomeBeautyListBean getBeautyList() {
        return beautyList;
    }

    public void clear() {
        beautyList = null;
    }
}
