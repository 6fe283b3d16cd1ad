/*
 * Holds LiveData for a home content request. homeRobinContent carries the decoded
 * HomeRobinContentReqBean and errorMessage carries failure text. The nested parameter class binds
 * the request to a URL key that ChatURLBuilder builds, with retry enabled.
 */
package com.seldato.chatlive.homehall;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class HowBroadcastViewModel extends ViewModel {
    public BaseLiveData<HomeRobinContentReqBean> homeRobinContent = new BaseLiveData<>();
    public BaseLiveData<String> errorMessage = new BaseLiveData<>();

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_ROBIN_CONTENT",
            retry = true,
            builderClass = ChatURLBuilder.class)
    private static class ReqHomeRobinContentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
