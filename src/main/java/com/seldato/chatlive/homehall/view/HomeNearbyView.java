/*
 * Shows the nearby-users list, handling greet taps and row taps much like the followed list but
 * with no ban check and no in-progress guard, and manages location access for the tab. Each resume
 * refreshes the presenter, sends a show tracking event and re-arms a one-time prompt that
 * hideTopBar turns into a dialog leading to PrivateListActivity. An IntWrapper event received
 * while location permission is held starts a location request. Its result, success or failure,
 * reaches locationCallback, which refreshes the data only when a last known location exists.
 * refreshVisibleItems reports the visible range to the presenter for exposure tracking.
 */
package com.seldato.chatlive.homehall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackTabNearbyShow;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.cert.LocationRefresher;
import com.seldato.chatlive.homehall.model.HomeNearbyItemModel;
import com.seldato.chatlive.homehall.model.HomeNearbyItemModel.HomeNearbyItemHolder;
import com.seldato.chatlive.homehall.presenter.impl.HomeNearbyPresenter;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.setting.PrivateListActivity;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.callback.LocationCallback;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.mechanism.permission.IntWrapper;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class HomeNearbyView extends HomeBaseView {

    /**
     * Assigned in bindAdapter and read by refreshVisibleItems, so that method must not run before
     * the adapter is bound.
     */
    private LinearLayoutManager layoutManager;

    public HomeNearbyView(Context context) {
        super(context);
    }

    public HomeNearbyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The presenter is refreshed on resume, receives visible ranges from refreshVisibleItems
        // and is released on detach.
        presenter = new HomeNearbyPresenter(this, context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Re-arms the location prompt so hideTopBar shows its dialog once more after each resume.
        needLocationPrompt = true;
        presenter.refresh();
        // A show tracking event goes out on every resume, not only the first.
        Trackers.getInstance().sendTrackData(new TrackTabNearbyShow());
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        // Taps on the row outside the greet button open the user's home page through onItemClick.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.addEventHook(new ItemBinder<HomeNearbyItemHolder>(HomeNearbyItemModel.HomeNearbyItemHolder.class) {
            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull HomeNearbyItemHolder viewHolder) {
                // Only the greet button layout is routed to onClick below.
                return Arrays.asList(viewHolder.helloLayout);
            }

            @Override
            public void onClick(@NonNull View view, @NonNull HomeNearbyItemHolder viewHolder, int position, @NonNull CementModel cementModel) {
                if (cementModel instanceof HomeNearbyItemModel) {
                    HomeNearbyItemModel model = (HomeNearbyItemModel) cementModel;
                    // The animation plays on every greet tap, before the have_greet check, so it
                    // also runs when the tap opens the chat room.
                    AnimatorSet animatorSet = playGreetAnimator(viewHolder);
                    if (!model.userBean.extra_info.have_greet) {// 未打过招呼
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Only a successful greet marks the row greeted; this
                                // rebinds it in its current state.
                                adapter.notifyModelChanged(model);
                            }
                        });

                        // Each tap on a row not yet greeted sends a greet. The flag changes only
                        // when GreetManager reports success, so repeated taps before then each
                        // send one.
                        GreetManager.greet(context, model.userBean.user_info, new GreetManager.GreetCallback() {
                            @Override
                            public void greetSuccess() {
                                // Sets the flag and redraws the row in case the animation has ended.
                                model.userBean.extra_info.have_greet = true;
                                adapter.notifyModelChanged(model);
                            }
                        });

                    } else {// 已打过招呼
                        // Once have_greet is set, the same button opens the chat room with this
                        // user instead.
                        ActivityNavigator.openChatRoomDefault(getContext(), model.userBean.user_info);
                    }
                }
            }
        });

        // Kept in a field so refreshVisibleItems can query the visible positions.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setEmptyViewResult("附近好像没有在线的异性哦~过会再来看看");
    }

    private void onItemClick(View view, CementViewHolder viewHolder, int position,
            CementModel model) {
        if (model instanceof HomeNearbyItemModel) {
            if (ClickUtils.isNotFastClick(view)) {
                HomeNearbyItemModel vm = (HomeNearbyItemModel) model;
                // The context must be an Activity, as in the followed list; "nearby" is passed as
                // the enter value.
                ActivityNavigator.openUserHomeWithEnter((Activity) getContext(), vm.userBean.user_info, "nearby");
            }
        }
    }

    @Override
    public void refreshVisibleItems(long lastVisiblePosition) {
        // These positions can be RecyclerView.NO_POSITION (-1) when no item is laid out.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        int lastVisibleView = layoutManager.findLastVisibleItemPosition();

        // The caller's lastVisiblePosition is passed along with the layout manager's own first and
        // last visible positions.
        presenter.trackExposure(firstVisiblePosition, lastVisibleView, lastVisiblePosition);
    }

    /**
     * 打招呼的动画
     */
    public AnimatorSet playGreetAnimator(@NonNull HomeNearbyItemHolder holder) {
        // Same timing as the followed list: six animators played together, 800 ms in total,
        // started before return so the caller's end listener is added to a running set.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator
                .ofFloat(holder.heartIconAnim, "alpha", 1, 0);
        animator1.setDuration(800);
        ObjectAnimator animator2 = ObjectAnimator
                .ofFloat(holder.heartIconAnim, "translationY", 0,
                        -DensityUtils.dip2px(getContext(), 30));
        animator2.setDuration(800);

        ObjectAnimator animator_1 = ObjectAnimator
                .ofFloat(holder.heartIconAnim, "scaleY", 1, 2);
        animator_1.setDuration(800);

        ObjectAnimator animator_2 = ObjectAnimator
                .ofFloat(holder.heartIconAnim, "scaleX", 1, 2);
        animator_2.setDuration(800);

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

    /**
     * The LocationInfo argument is ignored and the last known location decides instead. A failed
     * request, which passes null, still refreshes when an earlier fix exists.
     */
    Action1<LocationInfo> locationCallback = new Action1<LocationInfo>() {
        @Override
        public void call(LocationInfo locationInfo) {
            if (IKLocation.getInstance().getLastKnownLocation() != null) {
                refreshData();
            } else {
                // With no known location, a toast shows the location-permission string instead of
                // refreshing.
                ToastUtil.show(getContext().getString(R.string.inke_for_permission_location));
            }
        }
    };

    private void requestLocation(final Action1<LocationInfo> callback) {
        long sTime = System.currentTimeMillis();
        IKLocation.getInstance()
                .requestLocation(MainActivity.class.getSimpleName(), new LocationCallback() {
                    @Override
                    public void onSuccess(LocationInfo locationInfo) {
                        // LocationRefresher is called before the callback on both success and
                        // failure.
                        LocationRefresher.refreshLocation();
                        Log.e("devuser", "经纬度：latitude：" + locationInfo.latitude + "=================longitude:" + locationInfo.longitude);
                        if (callback != null) {
                            callback.call(locationInfo);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, final String msg) {
                        LocationRefresher.refreshLocation();
                        Log.e("devuser", "定位失败：" + resultCode);
                        if (callback != null) {
                            // Failure still calls back, with null, so locationCallback runs for
                            // either result when a callback is given.
                            callback.call(null);
                        }
                    }
                });
    }

    public void onEventMainThread(IntWrapper wrapper) {
        // Without location permission the event is ignored and no request is made.
        if (PermissionHelper.hasLocationPermission()) {
            requestLocation(locationCallback);
        }
    }

    /**
     * Set on every resume and cleared when the dialog shows, so the dialog appears at most once
     * per resume.
     */
    private boolean needLocationPrompt;

    public void hideTopBar() {
        // 提示开启地理位置显示
        if (needLocationPrompt) {
            needLocationPrompt = false;
            // Neither the back key nor a touch outside can cancel the dialog, and auto-dismiss is
            // off, so only the two buttons close it, each by calling dismiss itself.
            InkeAlertDialog dialog = new InkeAlertDialog(getContext());
            dialog.setNoTitle();
            dialog.setContent("开启显示地理位置后才能看到附近的Ta哟");
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("立即开启");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightBtnTextColor(Color.parseColor("#355CFE"));
            dialog.setOnBtnClickListener(new InkeAlertDialog.ButtonListener() {
                @Override
                public void onLeftClick(InkeAlertDialog alertDialog) {
                    alertDialog.dismiss();
                }

                @Override
                public void onRightClick(InkeAlertDialog alertDialog) {
                    // Opens PrivateListActivity first, then dismisses the dialog.
                    ActivityNavigator.openActivity(getContext(), PrivateListActivity.class);
                    alertDialog.dismiss();
                }
            });
            dialog.setAutoDismiss(false);
            // Returning false leaves every key to the dialog's default handling, which the
            // non-cancelable setting keeps from closing it.
            dialog.setOnKeyListener((di, keyCode, event) -> false);
            dialog.show();
        }
    }
}
