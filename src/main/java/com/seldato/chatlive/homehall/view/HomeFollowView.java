/*
 * Shows the followed-users list and handles taps on each row's greet button and on the row itself.
 * A greet tap on a row not yet greeted first asks the server for the ban status. Only a successful
 * reply that is not banned goes on: it plays the heart animation and sends the greet through
 * GreetManager. A row already greeted opens the chat room instead. The greetingModels set ties
 * these steps together: a model enters it on the tap and leaves it on a ban, a failed or empty
 * reply, a request error or the end of the animation, so repeated taps in between do nothing.
 */
package com.seldato.chatlive.homehall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.BaseApi;
import com.seldato.chatlive.base.entity.BanData;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.HomeFollowItemModel;
import com.seldato.chatlive.homehall.model.HomeFollowItemModel.HomeDiscoverItemHolder;
import com.seldato.chatlive.homehall.presenter.impl.HomeFollowPresenter;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class HomeFollowView extends HomeBaseView {

    /**
     * Items whose greet is in progress, from the ban check until the animation ends.
     */
    private final Set<HomeFollowItemModel> greetingModels = Collections.newSetFromMap(new IdentityHashMap<>());

    public HomeFollowView(Context context) {
        super(context);
    }

    public HomeFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The presenter is created on init and is the one refreshed in onShow and released in
        // onDetachedFromWindow.
        presenter = new HomeFollowPresenter(this, context);
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        // Taps on the row outside the greet button go to onItemClick, which opens the user's home
        // page.
        adapter.setOnItemClickListener(this::onItemClick);
        // The hook binds only HomeDiscoverItemHolder rows, and onClick checks the model type again
        // before casting.
        adapter.addEventHook(new ItemBinder<HomeDiscoverItemHolder>(HomeFollowItemModel.HomeDiscoverItemHolder.class) {

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull HomeDiscoverItemHolder viewHolder) {
                // Only the greet button layout reports clicks to onClick below.
                return Arrays.asList(viewHolder.helloLayout);
            }

            @Override
            public void onClick(@NonNull View view, @NonNull HomeDiscoverItemHolder viewHolder, int position, @NonNull CementModel cementModel) {
                if (cementModel instanceof HomeFollowItemModel) {
                    HomeFollowItemModel model = (HomeFollowItemModel) cementModel;
                    if (!model.userBean.extra_info.have_greet) {// 未打过招呼
                        // add returns false when this same model instance is already mid-greet, so
                        // a second tap before the first finishes does nothing. Identity decides
                        // this, not equals, because the set is backed by an IdentityHashMap.
                        if (!greetingModels.add(model)) {
                            return;
                        }
                        // Every outcome of this chain must remove the model from greetingModels,
                        // or its greet button stays inert for the life of this view. A ban and a
                        // failed or empty reply remove it inside doOnNext, a request error removes
                        // it in doOnError, and otherwise the animation end removes it.
                        BaseApi.requestBanStatus()
                                .doOnNext(new Action1<HttpResponse<BanData>>() {
                                    @Override
                                    public void call(HttpResponse<BanData> banDataHttpResponse) {
                                        // Only a successful reply with a BanData body goes on to
                                        // the greet. For example, a successful reply with a null
                                        // body falls to the else branch and only frees the row.
                                        if (banDataHttpResponse.isSuccess && banDataHttpResponse.getResultEntity() != null) {
                                            //被禁言
                                            if (banDataHttpResponse.getResultEntity().isClose()) {
                                                // Freed here because no animation runs on this path,
                                                // so onAnimationEnd will never remove it.
                                                greetingModels.remove(model);
                                                ToastUtil.show("您正处于禁言中，不能使用该功能");
                                                return;
                                            }
                                            // The animation starts before the greet request and
                                            // does not depend on its outcome; its end listener is
                                            // what frees the row.
                                            AnimatorSet animatorSet = playGreetAnimator(viewHolder);
                                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // Only a successful greet sets the flag; this
                                                    // rebinds the row in its current state.
                                                    greetingModels.remove(model);
                                                    adapter.notifyModelChanged(model);
                                                }
                                            });
                                            // Only a success callback is given, so a failed greet
                                            // leaves have_greet false and the row can be greeted
                                            // again once the animation has ended.
                                            GreetManager.greet(context, model.userBean.user_info, new GreetManager.GreetCallback() {
                                                @Override
                                                public void greetSuccess() {
                                                    // This sets the flag and rebinds the row in case the
                                                    // animation has already ended.
                                                    model.userBean.extra_info.have_greet = true;
                                                    adapter.notifyModelChanged(model);
                                                }
                                            });
                                        } else {
                                            greetingModels.remove(model);
                                        }
                                    }
                                })
                                .doOnError(e -> greetingModels.remove(model))
                                .subscribe(new DefaultSubscriber<HttpResponse<BanData>>("request ban"));
                    } else {// 已打过招呼
                        ActivityNavigator.openChatRoomDefault(getContext(), model.userBean.user_info);
                    }
                }
            }
        });

        // A vertical linear list; the adapter is attached only after its click listener and event
        // hook are registered.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setEmptyViewResult("你还没有关注喜欢的Ta");
    }

    private void onItemClick(View view, CementViewHolder viewHolder, int position,
            CementModel model) {
        if (model instanceof HomeFollowItemModel) {
            // Debounces rapid taps on the same view so one tap opens one user page.
            if (ClickUtils.isNotFastClick(view)) {

                HomeFollowItemModel vm = (HomeFollowItemModel) model;
                // Casts the context to Activity, so this view must be created with an Activity
                // context or this line throws ClassCastException.
                ActivityNavigator.openUserHome((Activity) getContext(), vm.userBean.user_info);
            }
        }
    }

    /**
     * 打招呼的动画
     */
    private AnimatorSet playGreetAnimator(HomeDiscoverItemHolder holder) {
        // All six animators run together, so the set lasts 800 ms, its longest child. The set is
        // already running when returned, and callers attach their end listener afterwards.
        AnimatorSet animatorSet = new AnimatorSet();
        // The heart fades from opaque to invisible while rising 30 dp, converted to pixels by
        // DensityUtils, and growing to twice its size.
        ObjectAnimator animator1 = ObjectAnimator
                .ofFloat(holder.heartIconAnimView, "alpha", 1, 0);
        animator1.setDuration(800);
        ObjectAnimator animator2 = ObjectAnimator
                .ofFloat(holder.heartIconAnimView, "translationY", 0,
                        -DensityUtils.dip2px(getContext(), 30));
        animator2.setDuration(800);

        ObjectAnimator animator_1 = ObjectAnimator
                .ofFloat(holder.heartIconAnimView, "scaleY", 1, 2);
        animator_1.setDuration(800);

        ObjectAnimator animator_2 = ObjectAnimator
                .ofFloat(holder.heartIconAnimView, "scaleX", 1, 2);
        animator_2.setDuration(800);

        // The greet button pulses from normal size to 1.2 times and back within the first 300 ms.
        ObjectAnimator x = ObjectAnimator
                .ofFloat(holder.helloLayout, "scaleX", 1,
                        1.2f, 1);
        x.setDuration(300);
        ObjectAnimator y = ObjectAnimator
                .ofFloat(holder.helloLayout, "scaleY", 1,
                        1.2f, 1);
        y.setDuration(300);

        animatorSet.playTogether(animator1, animator2, animator_1, animator_2, x, y);

        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Reloads the list every time the tab is shown.
        presenter.refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // presenter is assigned in onInit; the null check covers a detach when it was never set.
        if (presenter != null) {
            presenter.release();
        }
    }
}
