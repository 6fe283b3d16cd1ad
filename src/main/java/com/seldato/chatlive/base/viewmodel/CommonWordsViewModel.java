/*
 * Adds, deletes and lists a user's common phrases on the server. addCommonWords and
 * deleteCommonWords only build their requests and return Observables for the caller to subscribe
 * to. requestCommonWords subscribes on its own and publishes the list or an error message into
 * getCommonWordsData and getCommonWordsError. The add and delete holders are filled from outside
 * this class; for example, AddCommonWordsErrorAction posts add failures. updateCommonWordsData
 * drops observers by key from the three data holders.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;
import rx.functions.Action1;

public class CommonWordsViewModel extends ViewModel {
    public CustomLiveData<AddCommonWordsReqBean> addCommonWordsData = new CustomLiveData<>();
    public CustomLiveData<String> addCommonWordsError = new CustomLiveData<>();
    public CustomLiveData<DeleteCommonWordsReqBean> deleteCommonWordsData = new CustomLiveData<>();
    public CustomLiveData<String> deleteCommonWordsError = new CustomLiveData<>();
    public CustomLiveData<GetCommonWordsReqBean> getCommonWordsData = new CustomLiveData<>();
    public CustomLiveData<String> getCommonWordsError = new CustomLiveData<>();

    /**
     * Copies all five arguments into the request unchanged. Nothing here checks title or voice_url
     * for null or empty values, or checks time for a negative length.
     */
    public Observable<HttpResponse<AddCommonWordsReqBean>> addCommonWords(Context context, int uid,
             String title, String voice_url, int time, int type){
        ReqAddCommonWordsParam param = new ReqAddCommonWordsParam();

        param.uid = uid;
        param.title = title;
        param.voice_url = voice_url;
        param.time = time;
        param.type = type;

        HttpResponse<AddCommonWordsReqBean> httpResponse = new HttpResponse(AddCommonWordsReqBean.class);
        return HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
    }
    /**
     * The annotation names the URL key and the builder class for the add request, and turns retry
     * on.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_ADD", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAddCommonWordsParam extends ParamEntity {

        int uid;

        String title;

        //增加的文本/音频的内容
        String voice_url;

        //增加的声音时长
        int time;

        //文本类型
        int type;
    }

    /**
     * Targets the phrase with the given id under uid. The reply arrives as a
     * DeleteCommonWordsReqBean through the returned Observable; deleteCommonWordsData is not
     * posted here.
     */
    public Observable<HttpResponse<DeleteCommonWordsReqBean>> deleteCommonWords(Context context, int uid, int id){
        ReqDeleteCommonWordsParam param = new ReqDeleteCommonWordsParam();

        param.uid = uid;
        param.id = id;

        HttpResponse<DeleteCommonWordsReqBean> httpResponse = new HttpResponse(DeleteCommonWordsReqBean.class);
        return HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
    }
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_DEL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqDeleteCommonWordsParam extends ParamEntity {
        int uid;
        //删除的常用语的id
        int id;
    }

    /**
     * Each call builds and subscribes to a new list request. The outcome reaches observers only
     * through getCommonWordsData or getCommonWordsError.
     */
    public void requestCommonWords(Context context, int uid, int type) {
        buildGetCommonWordsRequest(context, uid, type).doOnNext(new Action1<HttpResponse<GetCommonWordsReqBean>>() {
            @Override
            public void call(HttpResponse<GetCommonWordsReqBean> response) {
                onGetCommonWordsResponse(response);
            }
            public void onGetCommonWordsResponse(HttpResponse<GetCommonWordsReqBean> response) {
                // A successful response whose entity or data is null posts to neither holder, so
                // observers get no value for that call.
                if (response.isSuccess) {
                    if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                        getCommonWordsData.postValue(response.getResultEntity());
                    }
                } else {
                    getCommonWordsError.postValue(response.errorMessage);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            // A failed request posts the throwable's message, which may be null.
            public void onError(Throwable throwable) {
                getCommonWordsError.postValue(throwable.getMessage());
            }

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getGetCommonWordsByServer"));
    }

    /**
     * Public so that a caller can run the list request and read the raw response without going
     * through the holders.
     */
    public Observable<HttpResponse<GetCommonWordsReqBean>> buildGetCommonWordsRequest(Context context, int uid, int type) {
        ReqGetCommonWordsParam param = new ReqGetCommonWordsParam();

        param.uid = uid;

        // type is forwarded as given and selects which kind of common phrase the server lists.
        param.type = type;

        HttpResponse<GetCommonWordsReqBean> httpResponse = new HttpResponse(GetCommonWordsReqBean.class);
        return HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetCommonWordsParam extends ParamEntity {
        int uid;
        //常用语类型
        int type;
    }

    /**
     * Covers the get, delete and add data holders but not the three error holders, so observers on
     * those error holders stay attached.
     */
    public void updateCommonWordsData(Object key) {
        getCommonWordsData.removeObserversForKey(key);
        deleteCommonWordsData.removeObserversForKey(key);
        addCommonWordsData.removeObserversForKey(key);
    }
}
