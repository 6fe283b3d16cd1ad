/*
 * Calls the live-room HTTP endpoints and publishes each outcome to paired result and error holders
 * for the UI to observe. Most public methods follow one path: a private builder fills a param
 * object whose annotation names the endpoint. HttpWorker turns it into an Observable, doOnNext
 * sorts the response into the success or error holder, doOnError posts the throwable's message,
 * and subscribe starts the call. The receipt, send-message and follow/unfollow builders are
 * exposed so callers can subscribe themselves. The only state kept between calls, apart from the
 * holders, is the scroll cursor nextCb. dispatchEvent detaches an owner's observers from several
 * of the result holders.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;
import rx.functions.Action1;

public class LiveRoomViewModel extends ViewModel {
    // live room finish
    public CustomLiveData<LiveFinishStatsReqBean> liveFinishStats = new CustomLiveData<>();
    public CustomLiveData<String> liveFinishStatsError = new CustomLiveData<>();
    //live scroll
    public CustomLiveData<LiveScrollReqBean> liveScroll = new CustomLiveData<>();
    public CustomLiveData<String> liveScrollError = new CustomLiveData<>();
    /**
     * Paging cursor for loadLiveScroll: it starts empty and is replaced only by a successful
     * response with non-null data. Failed or empty responses leave it unchanged, so the next call
     * repeats the same cursor.
     */
    private String nextCb = "";
    // check audience status
    public CustomLiveData<CheckAudicenceStatusReqBean> audienceStatus = new CustomLiveData<>();
    public CustomLiveData<String> audienceStatusError = new CustomLiveData<>();
    // live forbid.
    public CustomLiveData<LiveForbidReqBean> liveForbid = new CustomLiveData<>();
    public CustomLiveData<String> liveForbidError = new CustomLiveData<>();
    //get_live_cert_info
    public CustomLiveData<ReceiptResultEntity> receipt = new CustomLiveData<>();
    public CustomLiveData<String> receiptError = new CustomLiveData<>();
    // follow.
    public CustomLiveData<FollowResultEntitiy> follow = new CustomLiveData<>();
    public CustomLiveData<String> followError = new CustomLiveData<>();
    // cancel follow.
    public CustomLiveData<FollowResultEntitiy> cancelFollow = new CustomLiveData<>();
    public CustomLiveData<String> cancelFollowError = new CustomLiveData<>();

    // send live pub msg.
    public CustomLiveData<SendLivePubMsgReqBean> sendPubMsg = new CustomLiveData<>();
    public CustomLiveData<String> sendPubMsgError = new CustomLiveData<>();

    // get live room extra datas
    public CustomLiveData<GetLiveRoomExtraDatasReqBean> roomExtraDatas = new CustomLiveData<>();
    public CustomLiveData<String> roomExtraDatasError = new CustomLiveData<>();

    /**
     * Requests a room's end-of-live statistics. A successful response with non-null data goes to
     * liveFinishStats; an unsuccessful response, or a successful one without data, posts
     * response.errorMessage to liveFinishStatsError.
     */
    public void fetchLiveFinishStats(Context context,int target_id, String live_id) {
        buildLiveFinishStatsRequest(context,target_id, live_id)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The Action1 is raw, so the emitted item arrives as Object and has to be
                        // cast back to the typed response before handling.
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<LiveFinishStatsReqBean>) response);
                    }

                    private void handleResponse(HttpResponse<LiveFinishStatsReqBean> response) {
                        if (response.isSuccess) {
                            // Unlike most loaders in this class, a success with missing data is
                            // routed to the error holder here, so observers of
                            // liveFinishStatsError can see a null message when the server sent
                            // none.
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                liveFinishStats.postValue(response.getResultEntity());
                            } else {
                                liveFinishStatsError.postValue(response.errorMessage);
                            }
                        } else {
                            liveFinishStatsError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        // getMessage() may be null, and that null is posted as is.
                        liveFinishStatsError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getLiveFinishStatsByServer"));
    }

    /**
     * Copies the two ids into a fresh param and pairs it with a response typed to
     * LiveFinishStatsReqBean, which the response uses as its result class.
     */
    private Observable<HttpResponse<LiveFinishStatsReqBean>> buildLiveFinishStatsRequest(Context context, int target_id, String live_id) {
        ReqLiveFinishStatsParam param = new ReqLiveFinishStatsParam();
        param.target_id = target_id;
        param.live_id = live_id;
        HttpResponse<LiveFinishStatsReqBean> response = new HttpResponse<>(LiveFinishStatsReqBean.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    /**
     * The annotation selects the endpoint key, the URL builder class and the retry flag; the
     * param's fields carry the request values.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_MSG_LIVE_STATS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqLiveFinishStatsParam extends ParamEntity {
        public String live_id;
        int target_id;
    }

    /**
     * Loads the next page of live rooms using the stored nextCb cursor plus last_room_uid. On
     * success with data, the page is posted first and then nextCb advances to the server's
     * next_cb. A success without data posts nothing to either holder.
     */
    public void loadLiveScroll(Context context,int last_room_uid) {
        buildLiveScrollRequest(context, nextCb, last_room_uid)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<LiveScrollReqBean>) response);
                    }

                    private void handleResponse(HttpResponse<LiveScrollReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                liveScroll.postValue(response.getResultEntity());
                                // Storing the cursor here means calls must be sequential to page
                                // correctly: a second call issued before this line runs still
                                // sends the old cursor and fetches the same page.
                                nextCb = response.getResultEntity().data.next_cb;
                            }
                        } else {
                            liveScrollError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        liveScrollError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getLiveScrollByServer"));
    }

    /**
     * Delegates with last_room_uid 0.
     */
    public void loadLiveScrollFromStart(Context context) {
        loadLiveScroll(context,0);
    }

    /**
     * Both paging inputs go into the param: next_cb from the caller (the stored cursor) and
     * last_room_uid as given.
     */
    private Observable<HttpResponse<LiveScrollReqBean>> buildLiveScrollRequest(Context context, String next_cb, int last_room_uid) {
        ReqLiveScrollParam param = new ReqLiveScrollParam();
        param.next_cb = next_cb;
        param.last_room_uid = last_room_uid;
        HttpResponse<LiveScrollReqBean> response = new HttpResponse<>(LiveScrollReqBean.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_LIVE_INDEX", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqLiveScrollParam extends ParamEntity {
        String next_cb;
        int last_room_uid;
    }

    /**
     * Asks the server for the audience status of target_id in live_id. A success with data is
     * posted to audienceStatus, and a failed response's errorMessage to audienceStatusError. A
     * success with null data posts nothing.
     */
    public void checkAudienceStatus(Context context,int target_id, String live_id) {
        buildAudienceStatusRequest(context,target_id, live_id)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<CheckAudicenceStatusReqBean>) response);
                    }

                    private void handleResponse(HttpResponse<CheckAudicenceStatusReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                audienceStatus.postValue(response.getResultEntity());
                            }
                        } else {
                            audienceStatusError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        audienceStatusError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getCheckForbidByServer"));
    }

    private Observable<HttpResponse<CheckAudicenceStatusReqBean>> buildAudienceStatusRequest(Context context, int target_id, String live_id) {
        ReqCheckAudienceStatusParam param = new ReqCheckAudienceStatusParam();
        param.target_id = target_id;
        param.live_id = live_id;
        HttpResponse<CheckAudicenceStatusReqBean> response = new HttpResponse<>(CheckAudicenceStatusReqBean.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_LIVE_CHECK_AUDIENCE_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqCheckAudienceStatusParam extends ParamEntity {
        String live_id;
        int target_id;
    }

    /**
     * Sets or clears the chat ban for target_id in room_live_id, with status chosen by the caller.
     * On success with data it shows a toast picked by the status the server echoes back, then
     * posts the result.
     */
    public void forbidLive(Context context,String room_live_id, int target_id, int status) {
        buildLiveForbidRequest(context,room_live_id, target_id, status)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<LiveForbidReqBean>) response);
                    }

                    private void handleResponse(HttpResponse<LiveForbidReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                // Only status 1 gets the "ban succeeded" toast; any other value,
                                // for example 0, gets the "ban lifted" toast. The branch reads the
                                // server's data.status, not the status argument.
                                if(response.getResultEntity().data.status == 1) {
                                    ToastUtil.show("禁言成功");
                                } else {
                                    ToastUtil.show("取消禁言成功");
                                }
                                liveForbid.postValue(response.getResultEntity());
                            }
                        } else {
                            liveForbidError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        liveForbidError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getLiveForbidByServer"));
    }

    /**
     * Copies the room id, target and requested status into the ban param.
     */
    private Observable<HttpResponse<LiveForbidReqBean>> buildLiveForbidRequest(Context context,String room_live_id, int target_id, int status) {
        ReqLiveForbidParam param = new ReqLiveForbidParam();
        param.room_live_id = room_live_id;
        param.target_id = target_id;
        param.status = status;
        HttpResponse<LiveForbidReqBean> response = new HttpResponse<>(LiveForbidReqBean.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_LIVE_CHAT_BANNED_PROC", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqLiveForbidParam extends ParamEntity {
        String room_live_id;
        int target_id;
        int status;
    }

    /**
     * Builds the cert-info request without subscribing, so nothing is sent until the caller
     * subscribes to the returned Observable. The receipt holder above is not filled by this
     * method.
     */
    public Observable<HttpResponse<ReceiptResultEntity>> fetchReceipt(Context context) {
        ReqLiveCertParam param = new ReqLiveCertParam();
        HttpResponse<ReceiptResultEntity> response = new HttpResponse<>(ReceiptResultEntity.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    /**
     * No fields: the request carries only what the annotation and the library add.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_LIVE_GET_CERT_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqLiveCertParam extends ParamEntity {
    }

    /**
     * Static, so it can be called without a ViewModel instance.
     */
    public static Observable<HttpResponse<FollowResultEntitiy>> buildFollowRequest(Context context, int targetId, int uid, String live_id) {
        // Fills the follow param from the arguments and returns the unsubscribed Observable, so
        // followUser and other callers can each attach their own handling.
        UserInfoFollowRequest request = new UserInfoFollowRequest();
        request.live_id = live_id;
        request.targetId = targetId;
        request.uid = uid;
        HttpResponse<FollowResultEntitiy> response = new HttpResponse<>(FollowResultEntitiy.class);
        return HttpWorker.getInstance(context).request(request, response, null, (byte) 0);
    }

    /**
     * Declares no retry flag, unlike the room and message params in this class.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_LIVE_FOLLOW", builderClass = ChatURLBuilder.class)
    private static class UserInfoFollowRequest extends ParamEntity {
        String live_id;
        int targetId;
        int uid;
    }

    /**
     * Follows targetId on behalf of uid in liveId and reports the outcome both as a toast and
     * through follow or followError.
     */
    public void followUser(Context context, int targetId, int uid, String liveId) {
        buildFollowRequest(context, targetId, uid, liveId)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<FollowResultEntitiy>) response);
                    }

                    private void handleResponse(HttpResponse<FollowResultEntitiy> response) {
                        if (response.isSuccess) {
                            // Only the result entity is null-checked here, not its data, so any
                            // non-null entity counts as success and triggers the toast and post.
                            if (response.getResultEntity() != null) {
                                ToastUtil.show("关注成功");
                                follow.postValue(response.getResultEntity());
                            }
                        } else {
                            // The server's error message is shown to the user as well as posted; a
                            // null message reaches ToastUtil unchanged.
                            ToastUtil.show(response.errorMessage);
                            followError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        // Network or parsing failures are toasted with the throwable's message
                        // before being posted.
                        ToastUtil.show(e.getMessage());
                        followError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("reqFollow"));
    }

    /**
     * Same shape as buildFollowRequest but without a live id, and also static and unsubscribed.
     */
    public static Observable<HttpResponse<FollowResultEntitiy>> buildCancelFollowRequest(Context context, int targetId, int uid) {
        UserInfoCancelFollowRequest request = new UserInfoCancelFollowRequest();
        request.targetId = targetId;
        request.uid = uid;
        HttpResponse<FollowResultEntitiy> response = new HttpResponse<>(FollowResultEntitiy.class);
        return HttpWorker.getInstance(context).request(request, response, null, (byte) 0);
    }

    /**
     * Like the follow param, this carries no retry flag.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", builderClass = ChatURLBuilder.class)
    private static class UserInfoCancelFollowRequest extends ParamEntity {
        int targetId;
        int uid;
    }

    /**
     * Unfollows targetId for uid. It mirrors followUser: a toast on success or failure, with the
     * result posted to cancelFollow or the message to cancelFollowError.
     */
    public void cancelFollowUser(Context context, int targetId, int uid) {
        buildCancelFollowRequest(context, targetId, uid)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<FollowResultEntitiy>) response);
                    }

                    private void handleResponse(HttpResponse<FollowResultEntitiy> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null) {
                                ToastUtil.show("取消关注成功");
                                cancelFollow.postValue(response.getResultEntity());
                            }
                        } else {
                            ToastUtil.show(response.errorMessage);
                            cancelFollowError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                        cancelFollowError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("reqFollow"));
    }

    /**
     * Builds the public chat message request for room_live_id with content and returns it
     * unsubscribed. sendPubMsg is not filled here; the caller handles the response.
     */
    public Observable<HttpResponse<SendLivePubMsgReqBean>> buildSendPubMsgRequest(Context context, String room_live_id,String content) {
        ReqSendLivePubMsgParam param = new ReqSendLivePubMsgParam();
        param.room_live_id = room_live_id;
        param.content = content;
        HttpResponse<SendLivePubMsgReqBean> response = new HttpResponse<>(SendLivePubMsgReqBean.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_MSG_CHAT", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSendLivePubMsgParam extends ParamEntity {
        String room_live_id;
        String content;
    }

    /**
     * Fetches extra room data for room_live_id, passing limit through to the request. A success
     * with data posts to roomExtraDatas, a failed response posts to roomExtraDatasError, and a
     * success without data posts nothing.
     */
    public void loadRoomExtraDatas(Context context, String room_live_id,int limit) {
        buildRoomExtraDatasRequest(context, room_live_id, limit)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        handleResponse((HttpResponse<GetLiveRoomExtraDatasReqBean>) response);
                    }

                    private void handleResponse(HttpResponse<GetLiveRoomExtraDatasReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                roomExtraDatas.postValue(response.getResultEntity());
                            }
                        } else {
                            roomExtraDatasError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable e = (Throwable) o;
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        roomExtraDatasError.postValue(e.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getGetLiveRoomExtraDatasByServer"));
    }

    /**
     * Uses a limit of 10.
     */
    public void loadRoomExtraDatasDefault(Context context, String room_live_id) {
        loadRoomExtraDatas(context, room_live_id,10);
    }

    /**
     * Puts the room id and limit into the members param.
     */
    private Observable<HttpResponse<GetLiveRoomExtraDatasReqBean>> buildRoomExtraDatasRequest(Context context, String room_live_id,int limit) {
        ReqGetLiveRoomExtraDatasParam param = new ReqGetLiveRoomExtraDatasParam();
        param.room_live_id = room_live_id;
        param.limit = limit;
        HttpResponse<GetLiveRoomExtraDatasReqBean> response = new HttpResponse<>(GetLiveRoomExtraDatasReqBean.class);
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_ROOM_MEMBERS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetLiveRoomExtraDatasParam extends ParamEntity {
        String room_live_id;
        int limit;
    }

    /**
     * Calls removeObserversForKey with owner on seven holders: audienceStatus, roomExtraDatas,
     * receipt, sendPubMsg, liveForbid, liveScroll and liveFinishStats. The error holders and the
     * follow and cancel-follow holders are not included, so observers owner registered there
     * remain.
     */
    public void dispatchEvent(Object owner){
        audienceStatus.removeObserversForKey(owner);
        roomExtraDatas.removeObserversForKey(owner);
        receipt.removeObserversForKey(owner);
        sendPubMsg.removeObserversForKey(owner);
        liveForbid.removeObserversForKey(owner);
        liveScroll.removeObserversForKey(owner);
        liveFinishStats.removeObserversForKey(owner);
    }
}
