/*
 * Builds the home-tips GET and hands the Observable back to the caller instead of subscribing, so
 * the caller must subscribe and decide what to post. The two CustomLiveData fields are never
 * written in this class; RefreshHomeTipsErrorAction posts error messages into
 * refreshHomeTipsError.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class RefreshHomeTipsViewModel extends ViewModel {

    public CustomLiveData<GetRefreshHomeTipsReqBean> refreshHomeTipsData = new CustomLiveData<>();
    public CustomLiveData<String> refreshHomeTipsError = new CustomLiveData<>();

    @UrlBuilder.BuilderConfig(url = "API_HOME_RECOMMEND_AUTO_REFRESH_TIPS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetRefreshHomeTipsParam extends ParamEntity {

    }

    /**
     * Each call creates a fresh param and response holder, so the Observables it returns share no
     * parsing state.
     */
    public Observable<HttpResponse<GetRefreshHomeTipsReqBean>> fetchRefreshHomeTips(Context context) {
        ReqGetRefreshHomeTipsParam param = new ReqGetRefreshHomeTipsParam();
        HttpResponse httpResponse = new HttpResponse<>(GetRefreshHomeTipsReqBean.class);
        return HttpWorker.getInstance(context).get(param, httpResponse, null, (byte) 0);

    }

}
