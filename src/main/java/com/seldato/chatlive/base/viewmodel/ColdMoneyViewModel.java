/*
 * Builds a paged request to the FREEZE_MONEY_DETAIL URL key and returns an Observable of the
 * ColdMoneyViewReqBean response for the caller to subscribe to. This class never posts to
 * coldMoneyData or coldMoneyError. ColdMoneyErrorAction writes coldMoneyError when it is used as
 * an error callback.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.widget.ColdMoneyViewReqBean;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class ColdMoneyViewModel extends ViewModel {
    public CustomLiveData<ColdMoneyViewReqBean> coldMoneyData = new CustomLiveData<>();
    public CustomLiveData<String> coldMoneyError = new CustomLiveData<>();
    /**
     * count, next_id and ask_next_id are copied into the request unchanged. No range check is
     * made, so zero or negative values are sent as given.
     */
    public Observable<HttpResponse<ColdMoneyViewReqBean>> requestColdMoney(Context context, int count, int next_id, int ask_next_id) {
        ReqGetColdMoneyDatasParam param = new ReqGetColdMoneyDatasParam();

        param.count = count;
        param.next_id = next_id;
        param.ask_next_id = ask_next_id;

        HttpResponse<ColdMoneyViewReqBean> httpResponse = new HttpResponse(ColdMoneyViewReqBean.class);
        return HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
    }
    @UrlBuilder.BuilderConfig(url = "FREEZE_MONEY_DETAIL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetColdMoneyDatasParam extends ParamEntity {
        // 获取数量
        int count;

        // 最后一个id
        int next_id;

        int ask_next_id;
    }
}
