package com.seldato.chatlive.chatbottle.presenter;

import com.seldato.chatlive.chatbottle.bean.BottleCountBean;

/**
 * Presenter of the drift-bottle screen: loads the counts, picks, pulls and throws bottles.
 */
public interface BottleDriftPresenter
{
    void loadBottleCount();

    void pickBottle();

    void pullBottle();

    void throwBottle();

    void unsubscribe();

    BottleCountBean.BottleCountData getCountData();

    void setCountData(BottleCountBean.BottleCountData countData);
}
