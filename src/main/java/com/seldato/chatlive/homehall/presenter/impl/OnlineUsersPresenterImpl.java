/*
 * Loads online users for the current login gender and shows them through an adapter bound to the
 * view at construction. load sends one request. A successful response replaces every row, marks
 * the list as having no further pages and signals the view. A failed response calls onRefresh. A
 * thrown error posts its message to errorLiveData. The items list holds the same rows as the
 * adapter.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.app.Activity;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.model.OnlineUsersItemModel;
import com.seldato.chatlive.homehall.presenter.OnlineUsersPresenter;
import com.seldato.chatlive.homehall.view.HomeListView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.userinfo.entity.UserInfoGreetEntity;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class OnlineUsersPresenterImpl implements OnlineUsersPresenter {
    private final HomeListView view;
    private SimpleCementAdapter adapter;
    private List<CementModel<?>> items = new ArrayList<>();
    public BaseLiveData<RecommendGreetBean> greetLiveData = new BaseLiveData<>();
    public BaseLiveData<String> errorLiveData = new BaseLiveData<>();

    /**
     * The adapter is created and bound at once, so the view has it before any load.
     */
    public OnlineUsersPresenterImpl(HomeListView view) {
        this.view = view;
        adapter = new SimpleCementAdapter();
        view.bindAdapter(adapter);
    }

    @Override
    public void load() {
        // The view is cast to Activity for the request, so the HomeListView implementation must be
        // an Activity.
        UserGroupGreetModel.getOnlineUsers((Activity) view, LoginManager.getInstance().getGender())
                .doOnNext(new Action1<HttpResponse<RecommendGreetBean>>() {
                    @Override
                    public void call(HttpResponse<RecommendGreetBean> response) {
                        if (response.isSuccess) {
                            RecommendGreetBean obj = response.getResultEntity();
                            // A successful response with no entity or no data leaves the current
                            // rows and the view state unchanged.
                            if (obj != null && obj.data != null) {
                                final ArrayList<RecommendGreetBean.UserInfoBean> users = obj.data.users;
                                final List<CementModel<?>> models = toItemModels(users);
                                // Clearing before adding makes each load replace the list rather
                                // than append to it.
                                adapter.clearModels();
                                items.clear();
                                adapter.addModels(models);
                                items.addAll(models);
                                // The list is a single page, so load-more is turned off.
                                adapter.setHasMore(false);
                                // An empty adapter calls onLoadStart and a non-empty one calls
                                // onLoadFinish. onLoadError then runs in both cases.
                                if (CollectionUtils.isEmpty(adapter.getDataModels())) {
                                    view.onLoadStart();
                                } else {
                                    view.onLoadFinish();
                                }
                                view.onLoadError();
                            }
                        } else {
                            view.onRefresh();
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only the throwable's message is passed on, which may be null.
                errorLiveData.postValue(e.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getLoveMeItemByServer"));
    }


    /**
     * Copies magnates and is_vip from each user bean onto its info entity before wrapping it,
     * which changes the beans passed in. users and each info must be non-null.
     */
    public List<CementModel<?>> toItemModels(ArrayList<RecommendGreetBean.UserInfoBean> users) {
        final List<CementModel<?>> models = new ArrayList<>();
        for (RecommendGreetBean.UserInfoBean t : users) {
            UserInfoGreetEntity info = t.info;
            info.magnates = t.magnates;
            info.is_vip = t.is_vip;
            models.add(new OnlineUsersItemModel(t));
        }
        return models;
    }

    /**
     * Request parameter entity. Its annotation names the CHATRIGHT_HOME_FANS URL key, enables
     * retry and selects ChatURLBuilder.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_FANS",
            retry = true, builderClass = ChatURLBuilder.class)
    public static class ReqLoveMeItemParam extends ParamEntity {

        public int offset;
    }
}
