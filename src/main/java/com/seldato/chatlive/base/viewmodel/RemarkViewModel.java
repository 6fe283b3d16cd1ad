/*
 * Sends three remark requests to the server (delete, set and fetch) and publishes each outcome on
 * a matching pair of data and error fields for observers. Each public method calls its private
 * builder, which fills a parameter object whose BuilderConfig annotation supplies the endpoint
 * key, retry flag and URL builder class. The builder passes that object to HttpWorker as a POST
 * for delete and set, or a GET for fetch. The public method then attaches result handlers and
 * subscribes, and the request is only sent at that point. A successful response with a non-null
 * result and data goes to the data field; a failed response or a thrown error posts its message to
 * the error field.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;
import com.quavatro.ingkee.network.http.HttpWorker;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.functions.Action1;

/**
 * 修改用户备注接口
 */
public class RemarkViewModel extends ViewModel {

    /**
     * The six result fields are created once in the constructor and are not reassigned here, so an
     * observer can keep a reference to any of them for the life of the view model.
     */
    public BaseLiveData<DeleteRemarkReqBean> deleteRemarkData;
    public BaseLiveData<String> deleteRemarkError;
    public BaseLiveData<RemarkUplaodReqBean> uploadRemarkData;
    public BaseLiveData<String> uploadRemarkError;
    public BaseLiveData<GetRemarkReqBean> getRemarkData;
    public BaseLiveData<String> getRemarkError;

    public RemarkViewModel() {
        deleteRemarkData = new BaseLiveData<DeleteRemarkReqBean>();
        deleteRemarkError = new BaseLiveData<String>();

        uploadRemarkData = new BaseLiveData<RemarkUplaodReqBean>();
        uploadRemarkError = new BaseLiveData<String>();

        getRemarkData = new BaseLiveData<GetRemarkReqBean>();
        getRemarkError = new BaseLiveData<String>();
    }

    /*********
     *
     * 删除备注接口
     * @param context
     * @param id
     */
     public void deleteRemark(Context context, int id, boolean is_im_top) {
        // The handlers are attached before subscribing, so they run for this call's response; the
        // DefaultSubscriber passed at the end receives the stream after them.
        buildDeleteRemarkRequest(context, id, is_im_top)
                .doOnNext(new Action1<HttpResponse<DeleteRemarkReqBean>>() {
                    @Override
                    public void call(HttpResponse<DeleteRemarkReqBean> response) {
                        // A response marked successful whose result entity or its data is null
                        // posts to neither field, so observers get no callback at all in that
                        // case.
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null
                                    && response.getResultEntity().data != null) {
                                deleteRemarkData.postValue(response.getResultEntity());
                            }
                        } else {
                            // The server's error message is posted without a null check, so an
                            // observer of the error field may receive null.
                            deleteRemarkError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Exceptions raised while sending or parsing arrive here instead of as a
                        // response; getMessage can return null, and that value is posted
                        // unchanged.
                        deleteRemarkError.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<>("getDeleteRemarkByServer"));
    }

    /**
     * This builder only prepares the request and returns it unsubscribed; deleteRemark decides
     * when it runs.
     */
    private Observable<HttpResponse<DeleteRemarkReqBean>> buildDeleteRemarkRequest(Context context, int id, boolean is_im_top) {
        ReqDeleteRemarkParam param = new ReqDeleteRemarkParam();
        param.id = id;
        param.is_im_top = is_im_top;
        // The response holder is given the bean class as its target type, which is how the reply
        // body is typed as DeleteRemarkReqBean for the handlers.
        HttpResponse<DeleteRemarkReqBean> response = new HttpResponse<DeleteRemarkReqBean>(
                DeleteRemarkReqBean.class);
        return HttpWorker.getInstance(context).post(param,
                response, null, (byte) 0);
    }

    /**
     * The annotation ties this parameter class to its endpoint key, marks the request for retry
     * and names ChatURLBuilder as the class that turns the key into a URL.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_USERS_PROFILE_DEL_ALIAS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqDeleteRemarkParam extends ParamEntity {
        int id;
        public boolean is_im_top;
    }

    /*********
     *
     * 修改备注接口
     * @param context
     * @param id
     * @param note_name
     */
    public void uploadRemark(Context context, int id, String note_name, boolean is_im_top) {
        // Follows the same post-and-publish flow as deleteRemark; note_name is passed through
        // without any check, so null or empty values reach the request as given.
        buildUploadRemarkRequest(context, id, note_name, is_im_top)
                .doOnNext(new Action1<HttpResponse<RemarkUplaodReqBean>>() {
                    @Override
                    public void call(HttpResponse<RemarkUplaodReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null
                                    && response.getResultEntity().data != null) {
                                uploadRemarkData.postValue(response.getResultEntity());
                            }
                        } else {
                            uploadRemarkError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        uploadRemarkError.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<>("getRemarkUplaodByServer"));
    }

    /**
     * All three arguments are copied onto the parameter object; is_im_top is always set here, so
     * the field's default of false never reaches the server from this path.
     */
    private Observable<HttpResponse<RemarkUplaodReqBean>> buildUploadRemarkRequest(Context context, int id, String note_name, boolean is_im_top) {
        ReqRemarkUplaodParam param = new ReqRemarkUplaodParam();
        param.id = id;
        param.note_name = note_name;
        param.is_im_top = is_im_top;
        HttpResponse<RemarkUplaodReqBean> response = new HttpResponse<RemarkUplaodReqBean>(
                RemarkUplaodReqBean.class);
        return HttpWorker.getInstance(context).post(param,
                response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_USERS_PROFILE_SET_ALIAS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRemarkUplaodParam extends ParamEntity {
        int id;
        String note_name;
        public boolean is_im_top = false;
    }

    /**
     * 获取用户备注信息接口
     * @param context
     * @param id
     */
    public void getRemark(Context context, int id) {
        // Only the user id is sent; the returned remark is delivered through getRemarkData rather
        // than returned to the caller.
        buildGetRemarkRequest(context, id)
                .doOnNext(new Action1<HttpResponse<GetRemarkReqBean>>() {
                    @Override
                    public void call(HttpResponse<GetRemarkReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null
                                    && response.getResultEntity().data != null) {
                                getRemarkData.postValue(response.getResultEntity());
                            }
                        } else {
                            getRemarkError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getRemarkError.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<>("getUpdateRemarkByServer"));
    }

    private Observable<HttpResponse<GetRemarkReqBean>> buildGetRemarkRequest(Context context, int id) {
        ReqGetRemarkParam param = new ReqGetRemarkParam();
        param.id = id;
        HttpResponse<GetRemarkReqBean> response = new HttpResponse<GetRemarkReqBean>(
                GetRemarkReqBean.class);
        // Unlike the delete and set calls, this request goes out as a GET.
        return HttpWorker.getInstance(context).get(param,
                response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_USERS_PROFILE_GET_ALIAS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetRemarkParam extends ParamEntity {
        int id;
    }
}
