/*
 * Callbacks a red-packet configuration screen implements so other code can hand it a list adapter,
 * a message or a range bean, take the adapter away again and close the screen.
 */
package com.seldato.chatlive.redpacket.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.redpacket.bean.RedPacketConfigBean;

/**
 * describe：红包配置模块
 */

public interface RedPacketConfigView {
    public void showAdapter(SimpleCementAdapter adapter);

    public void showMessage(String message);

    public void showRange(RedPacketConfigBean.RangeBean rangeBean);

    public void hideAdapter(SimpleCementAdapter adapter);

    public void dismiss();
}
