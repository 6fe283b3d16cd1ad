package com.seldato.chatlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seldato.chatlive.R;
import com.seldato.chatlive.finance.FinanceConstants;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.finance.pay.wechat.WeChatPay;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * The WeChat SDK's pay reply screen, for the order in {@link #orderId}. Like an Alipay reply, a
 * paid order posts FinanceUtils and any other outcome FinanceConstants; the server confirms the
 * payment on its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The order last sent to WeChat Pay. */
    public static String orderId;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatPay.APP_ID, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new FinanceUtils());
                ToastUtil.show(getString(R.string.charge_success));
            } else {
                EventBus.getDefault().post(new FinanceConstants());
            }
        }
        finish();
    }
}
