/*
 * Shows a list of new users and handles the two kinds of tap on a row. Tapping the row opens that
 * user's profile. Tapping the hello button either opens a chat, if the user was already greeted,
 * or runs the greet flow. That flow checks ban status, plays a heart-bubble animation and sends
 * the greet at the same time, and sets have_greet only when the greet succeeds. greetingModels
 * blocks repeat greets on a row while one is in flight. startX and startY carry the heart icon's
 * resting position from playGreetAnimation to the animation-end listener. bindAdapter must run
 * before refreshVisibleItems, because it creates the layout manager that refreshVisibleItems
 * reads.
 */
package com.seldato.chatlive.homehall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.BaseApi;
import com.seldato.chatlive.base.entity.BanData;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackTabNew;
import com.seldato.chatlive.common.track.TrackTabNewClick;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.HomeRecItemModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeNewPeoplePresenter;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class NewPeopleView extends HomeBaseView<HomeNewPeoplePresenter> {

	/**
	 * Resting position of heartIconAnim. It is overwritten on every call to playGreetAnimation and
	 * read back in onAnimationEnd to move all three hearts home.
	 */
	float startX;
	float startY;
	/**
	 * Items whose greet is in progress, from the ban check until the animation ends.
	 */
	private final Set<HomeRecItemModel> greetingModels = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Assigned in bindAdapter. refreshVisibleItems dereferences it, so it is null until the
	 * adapter is bound.
	 */
	private LinearLayoutManager layoutManager;

	public NewPeopleView(Context context) {
		super(context);
	}

	public NewPeopleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
		super.onInit();
		// Spacing values are passed to the decoration shared with HomeMaleRecView.
		HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_16_5), getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
		recyclerView.addItemDecoration(itemDecoration);
		presenter = new HomeNewPeoplePresenter(this, getContext());
		// bindAdapter later replaces this text with a generic message, and showEmptyView sets it
		// back.
		setEmptyViewResult("新人美女还在路上，稍等片刻她们就会来啦！");
	}

	@Override
	public void showEmptyView() {
		// Resets the new-people message each time, because bindAdapter overwrites the empty text
		// with a generic one.
		setEmptyViewResult("新人美女还在路上，稍等片刻她们就会来啦！");
		super.showEmptyView();
	}

	@Override
	public void bindAdapter(SimpleCementAdapter adapter) {
		super.bindAdapter(adapter);
		// Row taps go to onItemClick. Taps on the hello button are routed separately through the
		// event hook below.
		adapter.setOnItemClickListener(this::onItemClick);
		adapter.addEventHook(new ItemBinder<HomeRecItemModel.HomeRecItemHolder>(HomeRecItemModel.HomeRecItemHolder.class) {

			@Override
			public void onClick(@NonNull View view, @NonNull HomeRecItemModel.HomeRecItemHolder viewHolder, int position, @NonNull CementModel model) {
				handleItemClick(view, viewHolder, position, model);
			}

			@Nullable
			public List onBindViews(@NonNull HomeRecItemModel.HomeRecItemHolder viewHolder) {
				// Only the views returned here trigger onClick, so the hook reacts to helloLayout
				// alone.
				return getClickViews(viewHolder);
			}

			protected void handleItemClick(@NonNull final View view, @NonNull final HomeRecItemModel.HomeRecItemHolder viewHolder, int position, @NonNull CementModel cementModel) {
				if (cementModel instanceof HomeRecItemModel) {
					HomeRecItemModel model = (HomeRecItemModel) cementModel;
					//埋点
					TrackTabNewClick clickData = new TrackTabNewClick();
					// Tracked on every hello tap, before any duplicate or ban check.
					clickData.type = "喜欢/发消息";
					Trackers.getInstance().sendTrackData(clickData);
					// have_greet false starts the greet flow. True means the button already reads
					// as a message button, so the tap opens the chat room.
					if (!model.userBean.extra_info.have_greet) {
						// add returns false if the model is already present, so a second tap
						// during an in-flight greet is ignored.
						if (!greetingModels.add(model)) {
							return;
						}
						BaseApi.requestBanStatus().doOnNext(new Action1<HttpResponse<BanData>>() {
							@Override
							public void call(HttpResponse<BanData> data) {
								// A failed response or a null entity drops the model from the set
								// without a message, so the user can tap again.
								if (data.isSuccess && data.getResultEntity() != null) {
									// isClose means the user is muted. The greet is abandoned and
									// a toast is shown.
									if (data.getResultEntity().isClose()) {
										greetingModels.remove(model);
										ToastUtil.show("您正处于禁言中，不能使用该功能");
									} else {
										// The animation starts before the greet request is sent.
										// Only a successful greet sets have_greet.
										playGreetAnimation(viewHolder)
												.addListener(new AnimatorListenerAdapter() {
													@Override
													public void onAnimationEnd(Animator animation) {
														// The removal happens here, not in greetSuccess, so
														// the button stays locked for the full 1500 ms
														// animation even if the greet returns sooner.
														greetingModels.remove(model);
														// Rebinds the row so the button shows the state
														// taken from have_greet.
														adapter.notifyModelChanged(model);
														// The path animators leave the three hearts at their
														// end points, so they are moved back to the position
														// captured when the animation started.
														viewHolder.heartIconAnim.setX(startX);
														viewHolder.heartIconAnim.setY(startY);

														viewHolder.heartIconAnim2.setX(startX);
														viewHolder.heartIconAnim2.setY(startY);

														viewHolder.heartIconAnim3.setX(startX);
														viewHolder.heartIconAnim3.setY(startY);
													}
												});
										// Runs in parallel with the animation. If it never
										// succeeds, have_greet stays false and the rebind at
										// animation end restores the hello style.
										GreetManager.greet(context, model.userBean.user_info, new GreetManager.GreetCallback() {
											@Override
											public void greetSuccess() {
												// Setting the flag makes the next tap open the chat
												// instead of greeting again.
												model.userBean.extra_info.have_greet = true;
												adapter.notifyModelChanged(model);
											}
										});
									}
								} else {
									greetingModels.remove(model);
								}
							}
						}).doOnError(e -> greetingModels.remove(model)).subscribe(new DefaultSubscriber("request ban"));
					} else {
						ActivityNavigator.openChatRoomDefault(getContext(), model.userBean.user_info);
					}
				}
			}

			@Nullable
			protected List<? extends View> getClickViews(@NonNull HomeRecItemModel.HomeRecItemHolder viewHolder) {
				return Arrays.asList(viewHolder.helloLayout);
			}
		});
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		setEmptyViewResult("暂时没有内容");
	}

	/**
	 * Requires the view's context to be an Activity, because of the cast below.
	 * ClickUtils.isValidClick drops taps it rejects before tracking or navigation.
	 */
	private void onItemClick(View view, CementViewHolder viewHolder, int position, CementModel cementModel) {
		if (cementModel instanceof HomeRecItemModel) {
			if (ClickUtils.isValidClick(view)) {
				HomeRecItemModel model = (HomeRecItemModel) cementModel;
				//埋点
				TrackTabNewClick clickData = new TrackTabNewClick();
				clickData.type = "个人主页";
				Trackers.getInstance().sendTrackData(clickData);
				ActivityNavigator.openUserHomeWithEnter((Activity) getContext(), model.userBean.user_info, "new");
			}
		}
	}

	@Override
	public void refreshVisibleItems(long requestTime) {
		// LinearLayoutManager returns -1 (RecyclerView.NO_POSITION) for both positions when no
		// item is visible. That value is passed on unchanged.
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		int lastPosition = layoutManager.findLastVisibleItemPosition();
		presenter.trackExposure(firstPosition, lastPosition, requestTime);
	}

	/**
	 * Builds 17 animators, starts them together, and returns the already-started set so the caller
	 * can attach an end listener. Also records startX and startY as a side effect.
	 */
	public AnimatorSet playGreetAnimation(@NonNull HomeRecItemModel.HomeRecItemHolder viewHolder) {
		final AnimatorSet animSet = new AnimatorSet();
		startX = viewHolder.heartIconAnim.getX();
		startY = viewHolder.heartIconAnim.getY();
		//气泡1移动动画点集合
		final PointF startPoint0 = new PointF(startX, startY);
		// Bubble 1 travels to 45 dp left and 30 dp up, bending through a control point 10 dp left
		// and 20 dp up. The other two bubbles use smaller offsets, so the three fan out.
		final PointF endPoint0 = new PointF(startX - DensityUtils.dp2px(getContext(), 45), startY - DensityUtils.dp2px(getContext(), 30));
		final PointF controlPoint0 = new PointF(startX - DensityUtils.dp2px(getContext(), 10), startY - DensityUtils.dp2px(getContext(), 20));

		ValueAnimator mValueAnimator0 = new ValueAnimator();
		mValueAnimator0.setObjectValues(startPoint0, endPoint0);
		mValueAnimator0.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float t, Object startValue, Object endValue) {
				PointF point = new PointF();
				PointF start = (PointF) startValue;
				PointF end = (PointF) endValue;
				//贝塞尔公式：
				point.x = (int) (Math.pow(1 - t, 2) * start.x + 2 * (1 - t) * t * controlPoint0.x + Math.pow(t, 2) * end.x);
				point.y = (int) (Math.pow(1 - t, 2) * start.y + 2 * (1 - t) * t * controlPoint0.y + Math.pow(t, 2) * end.y);
				return point;
			}
		});
		//动画时长
		long duration = 1500;
		mValueAnimator0.setDuration(duration);
		mValueAnimator0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				PointF pointF = (PointF) valueAnimator.getAnimatedValue();
				viewHolder.heartIconAnim.setX(pointF.x);
				viewHolder.heartIconAnim.setY(pointF.y);
			}
		});

		//气泡2移动动画点集合
		final PointF startPoint1 = new PointF(startX, startY);
		final PointF endPoint1 = new PointF(startX - DensityUtils.dp2px(getContext(), 55), startY - DensityUtils.dp2px(getContext(), 20));
		final PointF controlPoint1 = new PointF(startX - DensityUtils.dp2px(getContext(), 10), startY - DensityUtils.dp2px(getContext(), 10));

		ValueAnimator mValueAnimator1 = new ValueAnimator();
		mValueAnimator1.setObjectValues(startPoint1, endPoint1);
		mValueAnimator1.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float t, Object startValue, Object endValue) {
				PointF point = new PointF();
				PointF start = (PointF) startValue;
				PointF end = (PointF) endValue;
				//贝塞尔公式：
				point.x = (int) (Math.pow(1 - t, 2) * start.x + 2 * (1 - t) * t * controlPoint1.x + Math.pow(t, 2) * end.x);
				point.y = (int) (Math.pow(1 - t, 2) * start.y + 2 * (1 - t) * t * controlPoint1.y + Math.pow(t, 2) * end.y);
				return point;
			}
		});
		mValueAnimator1.setDuration(duration);
		mValueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				PointF pointF = (PointF) valueAnimator.getAnimatedValue();
				viewHolder.heartIconAnim2.setX(pointF.x);
				viewHolder.heartIconAnim2.setY(pointF.y);
			}
		});

		//气泡3移动动画点集合
		final PointF startPoint2 = new PointF(startX, startY);
		final PointF endPoint2 = new PointF(startX - DensityUtils.dp2px(getContext(), 40), startY - DensityUtils.dp2px(getContext(), 10));
		final PointF controlPoint2 = new PointF(startX - DensityUtils.dp2px(getContext(), 5), startY - DensityUtils.dp2px(getContext(), 5));

		ValueAnimator mValueAnimator2 = new ValueAnimator();
		mValueAnimator2.setObjectValues(startPoint2, endPoint2);
		mValueAnimator2.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float t, Object startValue, Object endValue) {
				PointF point = new PointF();
				PointF start = (PointF) startValue;
				PointF end = (PointF) endValue;
				//贝塞尔公式：
				point.x = (int) (Math.pow(1 - t, 2) * start.x + 2 * (1 - t) * t * controlPoint2.x + Math.pow(t, 2) * end.x);
				point.y = (int) (Math.pow(1 - t, 2) * start.y + 2 * (1 - t) * t * controlPoint2.y + Math.pow(t, 2) * end.y);
				return point;
			}
		});
		mValueAnimator2.setDuration(duration);
		mValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				PointF pointF = (PointF) valueAnimator.getAnimatedValue();
				viewHolder.heartIconAnim3.setX(pointF.x);
				viewHolder.heartIconAnim3.setY(pointF.y);
			}
		});

		//气泡1透明度变化
		ObjectAnimator animator_alpha0 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim, "alpha", 1.0F, 0.0F);
		animator_alpha0.setDuration(duration);
		//按钮缩放比例
		ObjectAnimator animator_scaleX = ObjectAnimator.ofFloat(viewHolder.helloLayout, "scaleX", 1.0F, 1.0F, 1.0F, 0, 1F);
		ObjectAnimator animator_scaleY = ObjectAnimator.ofFloat(viewHolder.helloLayout, "scaleY", 1.0F, 1.0F, 1.0F, 0, 1F);
		animator_scaleX.setDuration(400);
		animator_scaleY.setDuration(400);

		// Swings to −30° and back, ending at its starting angle.
		ObjectAnimator animator_rotate0 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim, "rotation", 0f, -30f, 0f);
		animator_rotate0.setDuration(duration);
		//气泡2透明度变化
		ObjectAnimator animator_alpha1 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim2, "alpha", 0f, .8f, 0f);
		animator_alpha1.setDuration(1400);
		//气泡3透明度变化
		ObjectAnimator animator_alpha2 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim3, "alpha", 0f, .8f, 0f);
		animator_alpha2.setDuration(1300);
		//气泡2旋转
		ObjectAnimator animator_rotate1 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim2, "rotation", 0f, -30f, 0f);
		animator_rotate1.setDuration(duration);
		//气泡3旋转
		ObjectAnimator animator_rotate2 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim3, "rotation", 0f, -30f, 0f);
		animator_rotate2.setDuration(duration);
		//气泡2宽度缩放
		ObjectAnimator animator_scaleX5 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim2, "scaleX", 1f, .7f, 0f);
		animator_scaleX5.setDuration(duration);
		//气泡2高度缩放
		ObjectAnimator animator_scaleY5 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim2, "scaleY", 1f, .7f, 0f);
		animator_scaleY5.setDuration(duration);
		//气泡3宽度缩放
		ObjectAnimator animator_scaleX6 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim3, "scaleX", 1f, .5f, 0f);
		animator_scaleX6.setDuration(duration);
		//气泡3高度缩放
		ObjectAnimator animator_scaleY6 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim3, "scaleY", 1f, .5f, 0f);
		animator_scaleY6.setDuration(duration);
		//气泡1宽度缩放
		ObjectAnimator animator_scaleX7 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim, "scaleX", 1f, .7f);
		animator_scaleX7.setDuration(duration);
		//气泡1高度缩放
		ObjectAnimator animator_scaleY7 = ObjectAnimator.ofFloat(viewHolder.heartIconAnim, "scaleY", 1f, .7f);
		animator_scaleY7.setDuration(duration);

		animator_scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value here is the current scale, not a time fraction. It drops
				// below 0.1 only around the 300 ms keyframe, while the button is almost invisible.
				float fraction = (float) animation.getAnimatedValue();
				//按钮缩到最小时切换为发消息样式
				if (fraction < 0.1) {
					viewHolder.helloLayout.setSelected(false);
					viewHolder.heartIcon.setVisibility(GONE);
					viewHolder.helloText.setTextColor(Color.parseColor("#121212"));
					viewHolder.helloText.setText("发消息");
				}
			}
		});
		// All animators start at the same moment. Their staggered look comes only from different
		// durations and keyframes.
		animSet.playTogether(animator_alpha0, animator_scaleX, animator_scaleY, animator_rotate0, animator_alpha1,
				animator_alpha2, animator_rotate1, animator_rotate2, animator_scaleX5, animator_scaleY5,
				animator_scaleX6, animator_scaleY6, animator_scaleX7, animator_scaleY7,
				mValueAnimator0, mValueAnimator1, mValueAnimator2);
		animSet.start();
		return animSet;
	}

	@Override
	public void resume() {
		super.resume();
		// Sends a tab exposure event on every resume, after the base class resumes.
		Trackers.getInstance().sendTrackData(new TrackTabNew());
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_home_new_people_view;
	}
}
