/*
 * Fetches the comment labels for one target id over HTTP and publishes the outcome through two
 * live-data fields for observers. loadLabels builds the request through buildLabelsRequest,
 * attaches success and error handlers to the stream, and subscribes so it runs. Results are handed
 * over with postValue, which may be called off the main thread. A successful response with a body
 * goes to labelsData, while a failed response or a thrown error puts its message on errorData.
 */
package com.seldato.chatlive.comment.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.comment.bean.CommLabelRespBean;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;

public class CommentLabelViewModel extends ViewModel {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds the last successful label response; a success with a null body leaves it unchanged.
   */
  public BaseLiveData<CommLabelRespBean> labelsData = new BaseLiveData<>();
  public BaseLiveData<String> errorData = new BaseLiveData<>();

  public void loadLabels(Context context, long target_id) {

    if (PatchProxy
        .proxy(new Object[] { context, new Long(target_id) }, this,
            changeQuickRedirect, false, 7449,
            new Class[] { Context.class, Long.class }, Void.class)
        .isSupported) {
      return;
    }
    // doOnNext and doOnError only observe the stream; the subscribe call at the end is what
    // triggers it.
    buildLabelsRequest(context, target_id)
        .doOnNext(new Action1<HttpResponse<CommLabelRespBean>>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void call(HttpResponse<CommLabelRespBean> httpResponse) {

            if (PatchProxy
                .proxy(new Object[] { httpResponse }, this,
                    changeQuickRedirect, false, 7451,
                    new Class[] { HttpResponse.class }, Void.class)
                .isSupported) {
              return;
            }
            // isSuccess decides the branch: success with a body posts it, success without one
            // posts nothing, and failure posts errorMessage.
            if (httpResponse.isSuccess) {
              if (httpResponse.getResultEntity() != null) {
                labelsData.postValue(httpResponse.getResultEntity());
              }
            } else {
              errorData.postValue(httpResponse.errorMessage);
            }
          }
        }).doOnError(new Action1<Throwable>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void call(Throwable throwable) {

            if (PatchProxy
                .proxy(new Object[] { throwable }, this, changeQuickRedirect,
                    false, 7448, new Class[] { Throwable.class }, Void.class)
                .isSupported) {
              return;
            }
            // Errors raised in the stream land here instead of in doOnNext; getMessage can be
            // null, which is then posted as is.
            errorData.postValue(throwable.getMessage());
          }
        }).subscribe(new DefaultSubscriber("getCommentLabels"));
  }

  private Observable<HttpResponse<CommLabelRespBean>> buildLabelsRequest(
      Context context, long target_id) {
    PatchProxyResult proxyResult = PatchProxy
        .proxy(new Object[] { context, new Long(target_id) }, this,
            changeQuickRedirect, false, 7450,
            new Class[] { Context.class, Long.class }, Observable.class);
    if (proxyResult.isSupported) {
      return (Observable) proxyResult.result;
    }
    // target_id is the only field set on the parameter object; the endpoint comes from the
    // BuilderConfig annotation on its class.
    ReqCommentLabelsParam reqCommentLabelsParam = new ReqCommentLabelsParam();
    reqCommentLabelsParam.target_id = target_id;
    // The holder is given CommLabelRespBean.class as its result type, matching the element type of
    // the returned Observable.
    HttpResponse resp = new HttpResponse(CommLabelRespBean.class);
    Observable request =
        HttpWorker.getInstance(context).get(reqCommentLabelsParam, resp, null, (byte) 0);
    return request;
  }

  /**
   * Names the URL key, turns on retry and picks ChatURLBuilder as the class that builds the
   * address.
   */
  @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_CALL_COMMENT_LABELS", retry = true, builderClass = ChatURLBuilder.class)
  private static class ReqCommentLabelsParam extends ParamEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    long target_id;
  }
}
