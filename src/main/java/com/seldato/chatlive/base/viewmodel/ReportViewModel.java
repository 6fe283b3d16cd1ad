/*
 * Prepares a report-status request for one target id and hands it back to the caller unsent. The
 * constructor creates two live-data fields that callers can observe. The request's parameters come
 * from an annotated parameter class that supplies the endpoint key, retry flag and URL builder.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

/**
 * 举报页面接口管理
 */
public class ReportViewModel extends ViewModel {

    public CustomLiveData<ReportStatusReqBean> reportStatusData;
    public CustomLiveData<String> reportError;

    public ReportViewModel() {

        reportStatusData = new CustomLiveData<ReportStatusReqBean>();
        reportError = new CustomLiveData<String>();
    }

/**
 * 获取举报状态
 */

    public Observable<HttpResponse<BaseModel>> getReportStatus(Context context, int target_id) {
        ReqgetReportStatusParam param = new ReqgetReportStatusParam();
        param.target_id = target_id;
        HttpResponse<BaseModel> response = new HttpResponse<BaseModel>(
                BaseModel.class);
        return HttpWorker.getInstance(context).get(param,
                response, null, (byte) 0);
    }

    /**
     * Maps the parameter class to the report-status endpoint key, with retry enabled and
     * ChatURLBuilder building the URL.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_H5_REPORT_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqgetReportStatusParam extends ParamEntity {
        int target_id;
    }


}
