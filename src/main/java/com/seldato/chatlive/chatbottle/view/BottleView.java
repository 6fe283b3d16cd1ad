/*
 * Screen contract the presenter drives: it shows the counts, a picked bottle and the vip extra,
 * and it opens the pick flow.
 */
package com.seldato.chatlive.chatbottle.view;

import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.chatbottle.bean.BottleInfoBean;

public interface BottleView
{

    void showCountData(BottleCountBean.BottleCountData bottleCountData);
    void showBottleInfo(BottleInfoBean.BottleInfoData bottleInfoData);
    void showVipExtra(boolean showVipExtra, BottleCountBean.ExtraBean extra);
    void navigateToPick();
}
