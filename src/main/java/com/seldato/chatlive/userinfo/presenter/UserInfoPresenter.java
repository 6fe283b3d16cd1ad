/*
 * Sends the user-profile network requests through UserInfoApi and reports each outcome to a
 * UserInfoCallback view. Each request builds an RxJava Observable, handles the reply in doOnNext,
 * and subscribes with a DefaultSubscriber tagged for logging. Most of the resulting Subscriptions
 * go into one CompositeSubscription, so cancelRequests can stop them together. Handlers read the
 * view field when a reply arrives and skip callbacks when it is null. The education, income and
 * marriage option lists are cached from a separate options request and handed out by getters that
 * trigger that request on a cache miss.
 */
package com.seldato.chatlive.userinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.serviceinfo.business.InkeServerEnvironment;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.CallRateEntity;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserGreetEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoNickEntity;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.userinfo.entity.UserRingtoneEntity;
import com.seldato.chatlive.userinfo.model.AddressBean;
import com.seldato.chatlive.userinfo.model.OptionsBean;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UserInfoPresenter {

    /**
     * Patch hook. Each method calls PatchProxy.proxy with this field and its own id. If a patch
     * reports isSupported, the method returns the patch's result, or just returns, and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Option caches filled together by requestOptions; they stay null until a successful reply
     * arrives.
     */
    private String[] eduOptions;
    private String[] incomeOptions;
    private String[] marriageOptions;
    /**
     * Holds the in-flight request subscriptions. clear() unsubscribes and removes them but leaves
     * the container usable, so requests made after cancelRequests are still tracked.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null when built with the no-argument constructor. Each callback into it sits behind a null
     * check, so requests still run but report nothing.
     */
    private UserInfoCallback view;

    public UserInfoPresenter() {
    }

    public UserInfoPresenter(UserInfoCallback view) {
        // The view receives every callback on whatever thread the Observable delivers on; nothing
        // here switches threads.
        this.view = view;
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(Context context, int uid, UserInfoDetailEntity userModel, boolean isSaveVideoClick, final String message, final int sex) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), userModel, new Boolean(isSaveVideoClick), message, new Integer(sex)}, this, changeQuickRedirect, false, 7640, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The reply selects one of three callbacks. A failure flag or a null entity gives
        // onCodeMessage with the server's error code and text. Success with a non-empty message
        // gives onTitleChanged(message). Any other success gives onUserInfoUpdated.
        Subscription sbscription = UserInfoApi.updateUserInfo(context, uid, userModel, isSaveVideoClick, sex).doOnNext(new Action1<ObjectResponser<BaseModel>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(ObjectResponser<BaseModel> objectResponser) {
                // The patch check and the null-view check share one early return, so with no view
                // the reply is dropped before it is inspected.
                if (PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 7637, new Class[]{ObjectResponser.class}, Void.class).isSupported || UserInfoPresenter.this.view == null) {
                    return;
                }
                if (!objectResponser.isSuccess() || objectResponser.getEntity() == null) {
                    UserInfoPresenter.this.view.onCodeMessage(objectResponser.getErrorCode(), objectResponser.errorMessage);
                } else if (!TextUtils.isEmpty(message)) {
                    UserInfoPresenter.this.view.onTitleChanged(message);
                } else {
                    UserInfoPresenter.this.view.onUserInfoUpdated();
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----updateUserInfo"));
        // Tracked so that cancelRequests can stop this update if the screen goes away before the
        // reply arrives.
        subscriptions.add(sbscription);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(Context context, int uid, UserInfoDetailEntity userModel, boolean isSaveVideoClick, String message) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), userModel, new Boolean(isSaveVideoClick), message}, this, changeQuickRedirect, false, 7641, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Delegates to the full method with sex set to -1, which UserInfoApi.updateUserInfo
        // receives unchanged.
        updateUserInfo(context, uid, userModel, isSaveVideoClick, message, -1);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(Context context, int uid, UserInfoDetailEntity userModel, boolean isSaveVideoClick, int sex) {
        // Inverted form of the patch guard: the delegation runs only when no patch handled the
        // call.
        if (!PatchProxy.proxy(new Object[]{context, new Integer(uid), userModel, new Boolean(isSaveVideoClick), new Integer(sex)}, this, changeQuickRedirect, false, 7642, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, Integer.class}, Void.class).isSupported) {
            updateUserInfo(context, uid, userModel, isSaveVideoClick, "", sex);
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(Context context, int uid, UserInfoDetailEntity userModel, boolean isSaveVideoClick) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(uid), userModel, new Boolean(isSaveVideoClick)}, this, changeQuickRedirect, false, 7643, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class}, Void.class).isSupported) {
            // Goes through the five-argument message overload, which in turn supplies sex -1.
            // Without a title message, success ends in onUserInfoUpdated.
            updateUserInfo(context, uid, userModel, isSaveVideoClick, "");
        }
    }

    /**
     * 获取用户信息数据请求
     */
    public void selectUserInfo(Context context, int uid, int targetId, String sence) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(targetId), sence}, this, changeQuickRedirect, false, 7644, new Class[]{Context.class, Integer.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // A success with an entity reaches onUserInfoLoaded. A null reply, a failure flag or a
        // missing entity all end in onUserInfoLoadFailed, and so do stream errors through
        // doOnError below.
        Subscription subscription = UserInfoApi.selectUserInfo(context, uid, targetId, sence).doOnNext(new Action1<HttpResponse<UserInfoEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<UserInfoEntity> userInfoModelHttpResponse) {
                if (PatchProxy.proxy(new Object[]{userInfoModelHttpResponse}, this, changeQuickRedirect, false, 7634, new Class[]{HttpResponse.class}, Void.class).isSupported || UserInfoPresenter.this.view == null) {
                    return;
                }
                if (userInfoModelHttpResponse == null || !userInfoModelHttpResponse.isSuccess() || userInfoModelHttpResponse.getResultEntity() == null) {
                    UserInfoPresenter.this.view.onUserInfoLoadFailed();
                    return;
                }
                UserInfoEntity userInfo = userInfoModelHttpResponse.getResultEntity();
                UserInfoPresenter.this.view.onUserInfoLoaded(userInfo);
            }
        }).doOnError(e -> {
            if (view != null) {
                view.onUserInfoLoadFailed();
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));
        subscriptions.add(subscription);
    }

    public void selectUserInfo(Context context, int uid, int targetId) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(targetId)}, this, changeQuickRedirect, false, 7645, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            // Same request with sence set to an empty string.
            selectUserInfo(context, uid, targetId, "");
        }
    }

    /**
     * 获取随机用户昵称
     */
    public void getUserInfoRandomNick(Context context, int uid) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid)}, this, changeQuickRedirect, false, 7646, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A failed or empty reply calls onRefresh rather than a failure-specific callback. Success
        // hands the UserInfoNickEntity to onUserNickLoaded.
        Subscription subscription = UserInfoApi.getRandomNick(context, uid).doOnNext(new Action1<HttpResponse<UserInfoNickEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(HttpResponse<UserInfoNickEntity> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 7605, new Class[]{HttpResponse.class}, Void.class).isSupported || UserInfoPresenter.this.view == null) {
                    return;
                }
                if (httpResponse == null || !httpResponse.isSuccess() || httpResponse.getResultEntity() == null) {
                    UserInfoPresenter.this.view.onRefresh();
                    return;
                }
                UserInfoNickEntity mUserInfoNickModel = httpResponse.getResultEntity();
                UserInfoPresenter.this.view.onUserNickLoaded(mUserInfoNickModel);
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----getUserInfoRandomNick"));
        subscriptions.add(subscription);
    }

    public void requestFollow(Context context, int uid, int targetId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(targetId)}, this, changeQuickRedirect, false, 7647, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Success passes the FollowResultEntitiy to onFollowResult. On failure, only the two
        // server codes checked below produce any reaction.
        Subscription subscription = UserInfoApi.followUser(context, uid, targetId).doOnNext(new Action1<HttpResponse<FollowResultEntitiy>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<FollowResultEntitiy> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 7639, new Class[]{HttpResponse.class}, Void.class).isSupported || UserInfoPresenter.this.view == null) {
                    return;
                }
                if (httpResponse == null || !httpResponse.isSuccess() || httpResponse.getResultEntity() == null) {
                    // Code 810001 shows the server text as a toast and then calls onEmpty. Code
                    // 1307 only shows the toast. Any other failure code gives no feedback at all.
                    if (httpResponse.getErrorCode() == 810001) {
                        ToastUtil.show(httpResponse.errorMessage);
                        UserInfoPresenter.this.view.onEmpty();
                    } else if (httpResponse.getErrorCode() == 1307) {
                        ToastUtil.show(httpResponse.errorMessage);
                    }
                } else {
                    UserInfoPresenter.this.view.onFollowResult(httpResponse.getResultEntity());
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----requestFollow"));
        subscriptions.add(subscription);
    }

    public void requestCancelFollow(Context context, int uid, int targetId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(targetId)}, this, changeQuickRedirect, false, 7648, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Unlike requestFollow, every kind of failure here calls onEmpty, and no toast is shown.
        Subscription subscription = UserInfoApi.cancelFollowUser(context, uid, targetId).doOnNext(new Action1<HttpResponse<FollowResultEntitiy>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(HttpResponse<FollowResultEntitiy> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 7606, new Class[]{HttpResponse.class}, Void.class).isSupported || UserInfoPresenter.this.view == null) {
                    return;
                }
                if (httpResponse == null || !httpResponse.isSuccess() || httpResponse.getResultEntity() == null) {
                    UserInfoPresenter.this.view.onEmpty();
                } else {
                    UserInfoPresenter.this.view.onFollowResult(httpResponse.getResultEntity());
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----requestCancelFollow"));
        subscriptions.add(subscription);
    }

    public void requestGreet(Context context, int uid) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid)}, this, changeQuickRedirect, false, 7649, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A failed or empty reply calls onDismiss. Otherwise the UserGreetEntity goes to
        // onGreetLoaded.
        Subscription subscription = UserInfoApi.getUserGreet(context, uid).doOnNext(new Action1<HttpResponse<UserGreetEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<UserGreetEntity> greetEntityHttpResponse) {
                if (PatchProxy.proxy(new Object[]{greetEntityHttpResponse}, this, changeQuickRedirect, false, 7638, new Class[]{HttpResponse.class}, Void.class).isSupported || UserInfoPresenter.this.view == null) {
                    return;
                }
                if (greetEntityHttpResponse == null || !greetEntityHttpResponse.isSuccess() || greetEntityHttpResponse.getResultEntity() == null) {
                    UserInfoPresenter.this.view.onDismiss();
                    return;
                }
                UserGreetEntity entity = greetEntityHttpResponse.getResultEntity();
                UserInfoPresenter.this.view.onGreetLoaded(entity);
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----requestGreet"));
        subscriptions.add(subscription);
    }

    public void requestMeInfo(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 7651, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Takes uid as a String, unlike the other requests. On success only the entity's data
        // field is passed on, not the whole UserMeEntity.
        Subscription subscription = UserInfoApi.getUserMe(uid).doOnNext(new Action1<HttpResponse<UserMeEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<UserMeEntity> userMeEntityHttpResponse) {
                if (PatchProxy.proxy(new Object[]{userMeEntityHttpResponse}, this, changeQuickRedirect, false, 7633, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (UserInfoPresenter.this.view == null) {
                    return;
                } else if (userMeEntityHttpResponse == null || !userMeEntityHttpResponse.isSuccess() || userMeEntityHttpResponse.getResultEntity() == null) {
                    // The cast fixes which onMeLoaded signature receives the null. On failure the
                    // view gets this null first and then onMessage with the server's error text,
                    // in that order.
                    UserInfoPresenter.this.view.onMeLoaded((UserMeEntity.DataBean) null);
                    UserInfoPresenter.this.view.onMessage(userMeEntityHttpResponse.errorMessage);
                } else {
                    UserMeEntity entity = userMeEntityHttpResponse.getResultEntity();
                    UserInfoPresenter.this.view.onMeLoaded(entity.data);
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----requestGreet"));
        subscriptions.add(subscription);
    }

    public void requestRingtone(int uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 7652, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        final UserInfoPresenter userInfoPresenter = this;
        // The reply goes to handleRingtone, which holds the patch hook and all the view and
        // success checks for this request.
        Subscription subscription = UserInfoApi.getUserRingtone(uid).doOnNext(objectResponser -> {
            userInfoPresenter.handleRingtone(objectResponser);
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----requestGreet"));
        subscriptions.add(subscription);
    }

    /**
     * Calls onRingtoneLoaded only when the reply succeeds and both the entity and its data field
     * are non-null. Every other case, failures included, ends with no callback.
     */
    private void handleRingtone(ObjectResponser<UserRingtoneEntity> objectResponser) {
        if (!PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 7661, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
            if (view != null) {
                if (objectResponser.isSuccess()) {
                    UserRingtoneEntity entity = (UserRingtoneEntity) objectResponser.getEntity();
                    if (entity != null && entity.data != null) {
                        view.onRingtoneLoaded(((UserRingtoneEntity) objectResponser.getEntity()).data);
                    }
                }
            }
        }
    }

    public void requestCallRate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7653, new Class[0], Void.class).isSupported) {
            final UserInfoPresenter userInfoPresenter = this;
            // Same pattern as requestRingtone: handleCallRate alone decides whether the view hears
            // anything.
            Subscription subscription = UserInfoApi.getCallRate().doOnNext(objectResponser -> {
                userInfoPresenter.handleCallRate(objectResponser);
            }).subscribe(new DefaultSubscriber("UserInfoPresenter -----reqCallRate"));
            subscriptions.add(subscription);
        }
    }

    /**
     * Passes the call-rate data to showCheckbox only on success with a non-null entity and data
     * field. A failed reply is dropped without telling the view.
     */
    private void handleCallRate(ObjectResponser<CallRateEntity> objectResponser) {
        if (!PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 7660, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
            if (view != null) {
                if (objectResponser.isSuccess()) {
                    CallRateEntity entity = (CallRateEntity) objectResponser.getEntity();
                    if (entity != null && entity.data != null) {
                        view.showCheckbox(((CallRateEntity) objectResponser.getEntity()).data);
                    }
                }
            }
        }
    }

    public void requestOptions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7654, new Class[0], Void.class).isSupported) {
            // Returns nothing to callers. The getters learn of new option lists only when they run
            // again, for example after the view's onRetry callback.
            UserInfoApi.getUserOptions().doOnNext(new Action1<ObjectResponser<OptionsBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(ObjectResponser<OptionsBean> objectResponser) {
                    // All three caches are replaced together from the same reply before onRetry is
                    // called. A getter called from onRetry therefore sees the new lists. Without a
                    // view, the caches are still filled.
                    if (!PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 7636, new Class[]{ObjectResponser.class}, Void.class).isSupported && objectResponser.isSuccess && objectResponser.getEntity() != null) {
                        UserInfoPresenter.this.eduOptions = objectResponser.getEntity().data.edu;
                        UserInfoPresenter.this.incomeOptions = objectResponser.getEntity().data.income;
                        UserInfoPresenter.this.marriageOptions = objectResponser.getEntity().data.marriage;
                        if (UserInfoPresenter.this.view != null) {
                            UserInfoPresenter.this.view.onRetry();
                        }
                    }
                }
            }).subscribe(new DefaultSubscriber("UserInfoPresenter -----optionsRequest"));
        }
    }

    /**
     * Unsubscribes every tracked request, so their replies no longer reach the view. The same
     * presenter can start new requests afterwards.
     */
    public void cancelRequests() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7655, new Class[0], Void.class).isSupported) {
            if (subscriptions != null) {
                subscriptions.clear();
            }
        }
    }

    // 选项未加载时发起请求并返回 null
    public String[] getIncomeOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7656, new Class[0], String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // An empty array counts as not loaded, the same as null. For example, if the server
        // returns an empty income list, every call here starts another options request and returns
        // null again.
        if (incomeOptions != null && incomeOptions.length != 0) {
            return incomeOptions;
        }
        // The request is asynchronous, so this call still returns null, and each miss starts a new
        // request. Calling all three getters on a cold cache starts three options requests.
        requestOptions();
        return null;
    }

    public String[] getEduOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7657, new Class[0], String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Same cache-or-request rule as getIncomeOptions, applied to the education list.
        if (eduOptions != null && eduOptions.length != 0) {
            return eduOptions;
        }
        requestOptions();
        return null;
    }

    public String[] getMarriageOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7658, new Class[0], String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Same cache-or-request rule, applied to the marriage list.
        if (marriageOptions != null && marriageOptions.length != 0) {
            return marriageOptions;
        }
        requestOptions();
        return null;
    }

    public AddressBean loadAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7659, new Class[0], AddressBean.class);
        if (result.isSupported) {
            return (AddressBean) result.result;
        }
        // Reads address.json through InkeServerEnvironment.readAsserts and parses it with Gson on
        // every call. Nothing is cached, and no network request is involved.
        return GsonUtils.fromJson(InkeServerEnvironment.readAsserts("address.json"), AddressBean.class);
    }
}
