/*
 * Callback contract that MemberChargeView implements and passes to MemberChargePresenterImpl,
 * receiving both tier adapters and the loaded charge data.
 */
package com.seldato.chatlive.finance.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.finance.bean.MemberChargeBean;

public interface MemberChargeViewCallback {

    void setAdapters(SimpleCementAdapter memberAdapter, SimpleCementAdapter svipAdapter);

    void setPrivilegeView(MemberChargeBean.MemberChargeData data);
}
