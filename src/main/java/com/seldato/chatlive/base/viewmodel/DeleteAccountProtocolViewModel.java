package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.a_2;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.b.c;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.b.b_2;
import rx.c_2;

/**
 * 注销协议
 */
public class DeleteAccountProtocolViewModel extends ViewModel {
    /**
     * Posted only when the result succeeds and both the bean and its data are non-null. This class
     * never posts null here.
     */
    public CustomLiveData<GetDeleteAccountProtocolReqBean> protocolData = new CustomLiveData<>();
    /**
     * Receives the failure text from an unsuccessful result or the throwable's message on error.
     * Either one may be null.
     */
    public CustomLiveData<String> errorMessage = new CustomLiveData<>();

    public void fetchProtocol(Context context) {
        buildProtocolRequest(context)
                .b(new b_2<c<GetDeleteAccountProtocolReqBean>>() {
                    @Override
                    public void call(c<GetDeleteAccountProtocolReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        handleResponse(getDynamicBigVideoBtnStatueReqBeanHttpResponse);
                    }

                    private void handleResponse(c<GetDeleteAccountProtocolReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        // 请求成功
                        if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.m) {
                            // A successful result with no bean or null data posts to neither
                            // field, so observers get no signal at all.
                            if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.g() != null && getDynamicBigVideoBtnStatueReqBeanHttpResponse.g().data != null) {
                                protocolData.postValue(getDynamicBigVideoBtnStatueReqBeanHttpResponse.g());
                            }
                        } else {
                            errorMessage.postValue(getDynamicBigVideoBtnStatueReqBeanHttpResponse.j);
                        }
                    }
                })
                .a(new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // getMessage() may return null, so a null message can reach observers.
                        errorMessage.postValue(throwable.getMessage());
                    }
                })
                .b(new DefaultSubscriber("getGetDeleteAccountProtocolByServer"));
    }

    /**
     * Each call builds a new param and response object, so repeated fetches share no request
     * state.
     */
    private c_2<c<GetDeleteAccountProtocolReqBean>> buildProtocolRequest(Context mContext) {
        ReqGetDeleteAccountProtocolParam requestParam = new ReqGetDeleteAccountProtocolParam();
        c<GetDeleteAccountProtocolReqBean> httpResponse = new c<>(GetDeleteAccountProtocolReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(mContext).a(requestParam,
                httpResponse, null, (byte) 0);
    }


    /**
     * Declares no fields of its own, so only what ParamEntity carries goes with this request.
     */
    @a_2.b_2(b = "API_USER_ACCOUNT_DELETE_PROTOCOL", c = true, f = ChatURLBuilder.class)
    private static class ReqGetDeleteAccountProtocolParam extends ParamEntity {
    }
}
