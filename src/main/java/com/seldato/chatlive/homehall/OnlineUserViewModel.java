/*
 * Holds LiveData for online-user recommendations. recommendGreet carries a RecommendGreetBean
 * result, and errorMessage is the field OnlineUserErrorAction posts failures to. The nested
 * parameter class maps to a URL key through ChatURLBuilder with retry on and carries a gender
 * value.
 */
package com.seldato.chatlive.homehall;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OnlineUserViewModel extends ViewModel {
    public BaseLiveData<RecommendGreetBean> recommendGreet = new BaseLiveData<>();
    public BaseLiveData<String> errorMessage = new BaseLiveData<>();

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_RECOMMEND_NINE",
            retry = true,
            builderClass = ChatURLBuilder.class)
    private static class ReqGetOnlineUsersParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender;
    }
}
