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

public class DynamicBigPicViewModel extends ViewModel {
    /**
     * Posted only when the result succeeds and both the bean and its data are non-null. This class
     * never posts null here.
     */
    public CustomLiveData<GetDynamicBigVideoBtnStatueReqBean> btnStatusData = new CustomLiveData<>();
    /**
     * Receives the failure text from an unsuccessful result or the throwable's message. Either one
     * may be null.
     */
    public CustomLiveData<String> errorMessage = new CustomLiveData<>();

    /**
     * feed_id is sent unchanged with no range check, so 0 or negative ids go out as given.
     */
    public void fetchBtnStatus(Context context, long feed_id) {
        buildBtnStatusRequest(context, feed_id)
                .b(new b_2<c<GetDynamicBigVideoBtnStatueReqBean>>() {
                    @Override
                    public void call(c<GetDynamicBigVideoBtnStatueReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        handleResponse(getDynamicBigVideoBtnStatueReqBeanHttpResponse);
                    }

                    private void handleResponse(c<GetDynamicBigVideoBtnStatueReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        // 请求成功
                        if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.m) {
                            // A successful result with no bean or null data posts to neither
                            // field.
                            if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.g() != null && getDynamicBigVideoBtnStatueReqBeanHttpResponse.g().data != null) {
                                btnStatusData.postValue(getDynamicBigVideoBtnStatueReqBeanHttpResponse.g());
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
                .b(new DefaultSubscriber("getGetDynamicBigVideoBtnStatueByServer"));
    }

    private c_2<c<GetDynamicBigVideoBtnStatueReqBean>> buildBtnStatusRequest(Context mContext, long feed_id) {
        ReqGetDynamicBigVideoBtnStatueParam requestParam = new ReqGetDynamicBigVideoBtnStatueParam();
        requestParam.feed_id = feed_id;
        c<GetDynamicBigVideoBtnStatueReqBean> httpResponse = new c<>(GetDynamicBigVideoBtnStatueReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(mContext).a(requestParam,
                httpResponse, null, (byte) 0);
    }

    @a_2.b_2(b = "CHATRIGHT_API_FEED_ENTER_DETAIL", c = true, f = ChatURLBuilder.class)
    private static class ReqGetDynamicBigVideoBtnStatueParam extends ParamEntity {
        /**
         * Package-private and set only in buildBtnStatusRequest. It is long to match
         * fetchBtnStatus's parameter.
         */
        long feed_id;
    }
}
