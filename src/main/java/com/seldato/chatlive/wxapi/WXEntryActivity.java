package com.seldato.chatlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seldato.chatlive.login.event.LoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * The WeChat SDK's reply screen. A sign-in reply goes to WeChatAuthImpl as a LoginEvent carrying
 * the reply's bundle (code and state); a declined or failed sign-in carries no bundle. Other
 * replies (share) only close the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                EventBus.getDefault().post(new LoginEvent(bundle));
            } else {
                EventBus.getDefault().post(new LoginEvent());
            }
        }
        finish();
    }
}
