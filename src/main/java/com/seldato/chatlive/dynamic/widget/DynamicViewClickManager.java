/*
 * Singleton that sends the server requests behind feed actions and passes successful results to
 * every registered DynamicClickListener. Those actions are follow, thumbs-up, like, photo unlock,
 * appointment sign-up, appointee selection and removal. Each request method builds an Rx chain
 * from UserInfoApi or DynamicRequestModel, handles the response in doOnNext, and subscribes with a
 * DefaultSubscriber tagged with a label. The only shared state is the listener list, and the
 * static instance keeps each entry alive until it is removed. Appointment sign-up goes through
 * clickGreet, which for male users checks membership and asks for confirmation before calling
 * requestAppointmentSign.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackUgcDeleteClick;
import com.seldato.chatlive.common.track.TrackUgcDeletepopClick;
import com.seldato.chatlive.common.track.TrackUgcEnrollpopClick;
import com.seldato.chatlive.common.track.TrackUgcLikeClick;
import com.seldato.chatlive.common.track.TrackUgcThumbClick;
import com.seldato.chatlive.dynamic.DynamicDetailActivity;
import com.seldato.chatlive.dynamic.bean.AppointmentSignBean;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.NetErrorHandlers;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * @ClassName: DynamicViewClickManager
 * @Description: 动态view，点赞和关注的点击管理类
 */
public class DynamicViewClickManager {

    /**
     * Every callback loop below walks this list with a for-each over ArrayList, so a listener must
     * not add or remove listeners from inside a callback, or the loop throws
     * ConcurrentModificationException. Entries stay until removeListener or clearListeners.
     */
    public ArrayList<DynamicClickListener> listeners = new ArrayList<>();

    /**
     * Private, so the only instance is the one created in SingletonHolder.
     */
    private DynamicViewClickManager() {
    }

    /**
     * Returns the shared instance; the holder class is loaded on first call, which makes creation
     * lazy and thread-safe without locking.
     */
    public static final DynamicViewClickManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DynamicViewClickManager INSTANCE = new DynamicViewClickManager();
    }

    /**
     * Sends a follow request only when user.isFollow() is false; an already-followed user gets no
     * request at all. On success with a result entity, every listener receives the uid and the
     * server's FollowResultEntitiy. A failed response shows its errorMessage, and a null response
     * or a success without an entity does nothing.
     */
    public void requestFollow(Context context, UserInfoDetailEntity user) {
        if (!user.isFollow()) {
            UserInfoApi.followUser(context, user.uid, LoginManager.getInstance().getUid())
                    .doOnNext(new Action1<HttpResponse<FollowResultEntitiy>>() {
                        @Override
                        public void call(HttpResponse<FollowResultEntitiy> response) {
                            if (response != null && response.isSuccess() && response.getResultEntity() != null) {
                                FollowResultEntitiy followResultEntitiy = response.getResultEntity();
                                for (DynamicClickListener listener : listeners) {
                                    listener.onFollowChanged(user.uid, followResultEntitiy);
                                }
                            } else if (response != null && !response.isSuccess) {
                                ToastUtil.show(response.errorMessage);
                            }
                        }
                    })
                    .subscribe(new DefaultSubscriber("DynamicViewClickManager -----requestFollow"));
        }
    }

    /**
     * The tracking event is sent before the request, so it is recorded even when the request
     * fails. The response is read without a null check; on success each listener gets
     * onThumbsUp(fedId) before the toast, otherwise the server's errorMessage is shown.
     */
    public void requestThumbsUp(long fedId) {
        Trackers.getInstance().sendTrackData(new TrackUgcThumbClick());
        DynamicRequestModel.thumbUp(fedId)
                .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> httpResponse) {
                        if (httpResponse.isSuccess) {
                            for (DynamicClickListener listener : listeners) {
                                listener.onThumbsUp(fedId);
                            }
                            ToastUtil.show("点赞成功");
                        } else {
                            ToastUtil.show(httpResponse.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber(" DynamicViewClickManager doRequestThumbsUpData"));
    }

    /**
     * Reads data.feed_id and data.user_info.uid, so data and its user_info must be non-null. On
     * success listeners receive the whole user_info object through onUserLiked, then a toast is
     * shown.
     */
    public void clickLike(DynamicMessageData data) {
        Trackers.getInstance().sendTrackData(new TrackUgcLikeClick());
        DynamicRequestModel.likeDynamic(data.feed_id, data.user_info.uid)
                .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> httpResponse) {
                        if (httpResponse.isSuccess) {
                            for (DynamicClickListener listener : listeners) {
                                listener.onUserLiked(data.user_info);
                            }
                            ToastUtil.show("打招呼成功");
                        } else {
                            ToastUtil.show(httpResponse.errorMessage);
                        }
                    }
                }).subscribe(new DefaultSubscriber("clickLike"));

    }

    /**
     * Responses first pass the token-expired filter from NetErrorHandlers; a response it drops
     * never reaches doOnNext, so neither listeners nor the toast fire. Success reaches listeners
     * as onGreetSent(feedId).
     */
    public void clickUnlockPhoto(final Context context, int feedType, final long feedId) {
        DynamicRequestModel.unlockPhoto(feedType, feedId)
                .filter(NetErrorHandlers.newTokenExpiredHandler(context))
                .doOnNext(new Action1<ObjectResponser<BaseModel>>() {
                    @Override
                    public void call(ObjectResponser<BaseModel> result) {
                        if (result.isSuccess) {
                            for (DynamicClickListener listener : listeners) {
                                listener.onGreetSent(feedId);
                            }
                        } else {
                            ToastUtil.show(result.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("DynamicViewClickManager clickUnLockPhoto"));
    }

    /**
     * Users for whom isMale() is false go straight to requestAppointmentSign, with no membership
     * check and no confirmation. For the rest, the dialog is created first but is only configured
     * and shown after the UserMe request returns.
     */
    public void clickGreet(Context context, int feedType, long feedId) {
        Trackers.getInstance().sendTrackData(new TrackUgcDeleteClick());
        if (!LoginManager.getInstance().isMale()) {
            requestAppointmentSign(feedType, feedId, context);
            return;
        }
        final InkeAlertDialog dialog = new InkeAlertDialog(context);
        if (dialog.isShowing()) {
            return;
        }
        UserInfoApi.getUserMe().doOnNext(new Action1<HttpResponse<UserMeEntity>>() {
            @Override
            public void call(HttpResponse<UserMeEntity> userMeEntityHttpResponse) {
                // A null response, a failure or a missing entity ends here silently, and the
                // dialog is never shown.
                if (userMeEntityHttpResponse != null && userMeEntityHttpResponse.isSuccess() && userMeEntityHttpResponse.getResultEntity() != null) {
                    UserMeEntity.DataBean data = userMeEntityHttpResponse.getResultEntity().data;
                    // Membership needs both the vip flag and a non-empty vip_expire_date; if
                    // either is missing, a toast is shown and the member charge page opens instead
                    // of the dialog. data and data.finance are dereferenced without null checks.
                    if (!data.finance.vip || TextUtils.isEmpty(data.finance.vip_expire_date)) {
                        ToastUtil.show("升级会员才可继续约会");
                        ActivityNavigator.openMemberCharge(context);
                        return;
                    }
                    dialog.setNoTitle();
                    dialog.setContent("报名约会仅需200金币，如约会失败将退回全部金币");
                    dialog.setLeftBtnText(AppContext.getString(R.string.str_common_cancel));
                    dialog.setCancelable(true);
                    dialog.setRightBtnText("确定");
                    dialog.setRightBtnTextColor(Color.parseColor("#355CFE"));
                    dialog.setOnBtnClickListener(new InkeAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onCancel(InkeAlertDialog inkeAlertDialog) {
                            inkeAlertDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeAlertDialog inkeAlertDialog) {
                            // Sign-up runs only from the confirm button; cancel, the back key or
                            // an outside touch just close the dialog.
                            requestAppointmentSign(feedType, feedId, context);
                            inkeAlertDialog.dismiss();
                        }
                    });
                    dialog.setSingleButton(false);
                    // Returning false leaves key events unconsumed, so the back key still cancels
                    // the dialog, as setCancelable(true) allows.
                    dialog.setOnKeyListener((dialog1, keyCode, event) -> false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        }).subscribe(new DefaultSubscriber("DynamicViewClickManager -----requestGreet"));

    }

    /**
     * 请求约会
     */
    private void requestAppointmentSign(int feedType, long feedId, Context context) {
        // The enroll tracking event is recorded before the request. The token-expired and
        // account-frozen filters run in that order, and a response that either one drops never
        // reaches the handler below.
        Trackers.getInstance().sendTrackData(new TrackUgcEnrollpopClick());
        DynamicRequestModel.signUpAppointment(feedType, feedId)
                .filter(NetErrorHandlers.newTokenExpiredHandler(context))
                .filter(NetErrorHandlers.newAccountFrozenHandler(context))
                .doOnNext(new Action1<ObjectResponser<AppointmentSignBean>>() {
                    @Override
                    public void call(ObjectResponser<AppointmentSignBean> response) {
                        // Success requires the entity and its data. Non-male users see a fixed
                        // confirmation toast and male users see the server's data.message; every
                        // listener then gets the feed id and the returned portrait.
                        if (response.isSuccess && response.getEntity() != null && response.getEntity().data != null) {
                            if (!LoginManager.getInstance().isMale()) {
                                ToastUtil.show("您已成功报名该约会，约会结果会在动态消息通知您");
                            } else {
                                ToastUtil.show(response.getEntity().data.message);
                            }

                            for (DynamicClickListener listener : listeners) {
                                listener.onAppointmentSigned(feedId, response.getEntity().data.portrait);
                            }
                        } else if (response.getErrorCode() == 707) {
                            DialogHelper.createCommonDialog(context, "温馨提示", "通过真实头像认证才能使用此功能", false,
                                    "取消", "去认证", Color.parseColor("#727E99"), Color.parseColor("#355CFE"),
                                    new InkeCommonDialog.ButtonClickListener() {
                                        @Override
                                        public void onCancel(InkeCommonDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onConfirm(InkeCommonDialog dialog) {
                                            // The certification page gets is_real_cert from the
                                            // same failed response, or 0 when it carries none.
                                            ActivityNavigator.openRealCertification(context, response.getEntity() == null || response.getEntity().data == null ? 0 : response.getEntity().data.is_real_cert);
                                            dialog.dismiss();
                                        }
                                    });
                            ToastUtil.show(response.errorMessage);
                        } else {
                            ToastUtil.show(response.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("doRequestAppointmentSign"));
    }

    /**
     * Asks the server to select uid for the appointment on feedId. On success each listener is
     * told through onPhotoUnlocked with that uid; failures show the server's errorMessage.
     */
    public void requestSelectAppointUser(long feedId, int uid) {
        DynamicRequestModel.selectAppointmentUser(feedId, uid)
                .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> baseModelHttpResponse) {
                        if (baseModelHttpResponse.isSuccess) {
                            for (DynamicViewClickManager.DynamicClickListener listener : listeners) {
                                listener.onPhotoUnlocked(uid);
                            }
                        } else {
                            ToastUtil.show(baseModelHttpResponse.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("doRequestSelectAppointUser"));
    }

    /**
     * Removal happens only after the user confirms. Confirm sends the tracking event, starts the
     * request and dismisses the dialog at once, without waiting for the reply. On success
     * listeners get onDynamicRemoved(feedId), while a failed removal shows no message.
     */
    public void showDeleteDialog(Context context, final long feedId) {
        final InkeAlertDialog dialog = new InkeAlertDialog(context);
        if (dialog.isShowing()) {
            return;
        }
        dialog.setNoTitle();
        dialog.setContent("您确定删除这条动态吗");
        dialog.setLeftBtnText(AppContext.getString(R.string.str_common_cancel));
        dialog.setCancelable(true);
        dialog.setRightBtnText("确定");
        dialog.setRightBtnTextColor(Color.parseColor("#355CFE"));
        dialog.setOnBtnClickListener(new InkeAlertDialog.OnButtonClickListener() {
            @Override
            public void onCancel(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
            }

            @Override
            public void onConfirm(InkeAlertDialog inkeAlertDialog) {
                Trackers.getInstance().sendTrackData(new TrackUgcDeletepopClick());
                DynamicRequestModel.removeDynamic(feedId)
                        .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                            @Override
                            public void call(HttpResponse<BaseModel> baseModelHttpResponse) {
                                if (baseModelHttpResponse.isSuccess) {
                                    for (DynamicViewClickManager.DynamicClickListener listener : listeners) {
                                        listener.onDynamicRemoved(feedId);
                                    }
                                }
                            }
                        })
                        .subscribe(new DefaultSubscriber("doRequestRemoveDynamic"));
                inkeAlertDialog.dismiss();
            }
        });
        dialog.setSingleButton(false);
        // As in clickGreet, key events are left to the dialog's default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Passes only the feed id, as the FEED_ID extra. No new-task flag is set, so context must be
     * one that can start an activity directly, such as an Activity.
     */
    public void openDynamicDetail(Context context, DynamicMessageData dynamicMessageData) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("FEED_ID", dynamicMessageData.feed_id);
        context.startActivity(intent);
    }

    /**
     * Calls onNotified(feedId) on every current listener synchronously on the caller's thread; no
     * request is involved.
     */
    public void notifyListeners(int feedId) {
        for (DynamicClickListener listener : listeners) {
            listener.onNotified(feedId);
        }
    }

    /**
     * Does not check for duplicates: a listener added twice receives every event twice until it is
     * removed.
     */
    public void addListener(DynamicClickListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes one occurrence matched by equals; a listener that was never added is ignored.
     */
    public void removeListener(DynamicClickListener listener) {
        listeners.remove(listener);
    }

    /**
     * Drops every listener at once, including those belonging to screens still on display.
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Every registered implementation receives every event, whichever screen triggered it, so
     * handlers find their own item by the feed id or uid passed in.
     */
    public interface DynamicClickListener {
        void onDynamicRemoved(long feedId);

        void onGreetSent(long feedId);

        void onNotified(int feedId);

        void onUserLiked(UserInfoDetailEntity user);

        void onAppointmentSigned(long feedId, String portrait);

        void onThumbsUp(long feedId);

        void onFollowChanged(int uid, FollowResultEntitiy result);

        void onPhotoUnlocked(int uid);
    }

    /**
     * Opens the user's home page with the enter source string moving.
     */
    public void openMoving(Context context, int uid) {
        ActivityNavigator.openUserHomeByEnter(context, uid, "moving");
    }
}
