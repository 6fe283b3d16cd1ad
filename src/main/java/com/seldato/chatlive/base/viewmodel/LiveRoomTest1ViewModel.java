/*
 * Holds the observable outputs for an audience-status check: checkAudienceStatusData for results
 * and errorData for failures. It declares only these fields and the annotated parameter type,
 * whose endpoint key, retry flag and URL builder come from its BuilderConfig annotation.
 * LiveRoomTest1ErrorAction writes into errorData through a reference to an instance.
 */
package com.seldato.chatlive.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class LiveRoomTest1ViewModel extends ViewModel {
    /**
     * 观众状态数据
     */
    public CustomLiveData<CheckAudicenceStatusReqBean> checkAudienceStatusData = new CustomLiveData<>();
    /**
     * 错误数据
     */
    public CustomLiveData<String> errorData = new CustomLiveData<>();

    /**
     * 观众状态检查接口
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_LIVE_CHECK_AUDIENCE_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqCheckForbidParam extends ParamEntity {
        /**
         * The class is named ReqCheckForbidParam but configured for the audience-status endpoint;
         * its only field carries the target user id.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 用户id
         */
        int target_id;
    }
}
